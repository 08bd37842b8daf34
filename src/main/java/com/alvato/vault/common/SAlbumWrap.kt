/*
 * Wraps an SAlbum as Parcelable so CloudAlbumParceler can write and read it in Bundles or Intents.
 */
package com.alvato.vault.common

import android.os.Parcelable
import app.parcel.CloudAlbumParceler
import com.alvato.vault.modules.kernel.SAlbum
import kotlinx.parcelize.Parcelize
import kotlinx.parcelize.TypeParceler

@Parcelize
class SAlbumWrap(
    @TypeParceler<SAlbum, CloudAlbumParceler> val external: SAlbum
) : Parcelable
