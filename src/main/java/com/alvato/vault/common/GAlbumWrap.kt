/*
 * Wraps a GAlbum as Parcelable so AlbumParceler can write and read it in Bundles or Intents.
 */
package com.alvato.vault.common

import android.os.Parcelable
import app.parcel.AlbumParceler
import com.alvato.vault.modules.ghost.GAlbum
import kotlinx.parcelize.Parcelize
import kotlinx.parcelize.TypeParceler

@Parcelize
class GAlbumWrap(
    @TypeParceler<GAlbum, AlbumParceler> val external: GAlbum
) : Parcelable
