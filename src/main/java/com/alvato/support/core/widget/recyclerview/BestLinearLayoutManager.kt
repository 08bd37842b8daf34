/*
 * Open LinearLayoutManager base that only subclasses can construct, passing a null context.
 */
package com.alvato.support.core.widget.recyclerview

import androidx.recyclerview.widget.LinearLayoutManager

open class BestLinearLayoutManager protected constructor() : LinearLayoutManager(null)
