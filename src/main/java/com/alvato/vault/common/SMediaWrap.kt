/*
 * Wraps an SMedia as Parcelable so SMediaParceler can write and read it in Bundles or Intents.
 */
package com.alvato.vault.common

import android.os.Parcelable
import app.parcel.SMediaParceler
import com.alvato.vault.modules.kernel.SMedia
import kotlinx.parcelize.Parcelize
import kotlinx.parcelize.TypeParceler

@Parcelize
class SMediaWrap(
    @TypeParceler<SMedia, SMediaParceler> val external: SMedia
) : Parcelable
