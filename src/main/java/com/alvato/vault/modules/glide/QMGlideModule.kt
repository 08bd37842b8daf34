/*
 * Gives BaseGlideModule a @GlideModule-annotated subclass for Glide's annotation processing to
 * pick up.
 */
package com.alvato.vault.modules.glide

import com.bumptech.glide.annotation.GlideModule
import imageload.BaseGlideModule

@GlideModule
class QMGlideModule : BaseGlideModule()
