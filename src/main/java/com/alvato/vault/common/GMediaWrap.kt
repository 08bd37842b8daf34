/*
 * Wraps a GMedia as Parcelable so MediaParceler can write and read it in Bundles or Intents.
 */
package com.alvato.vault.common

import android.os.Parcelable
import app.parcel.MediaParceler
import com.alvato.vault.modules.ghost.GMedia
import kotlinx.parcelize.Parcelize
import kotlinx.parcelize.TypeParceler

@Parcelize
class GMediaWrap(
    @TypeParceler<GMedia, MediaParceler> val external: GMedia
) : Parcelable
