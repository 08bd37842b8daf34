/*
 * Wraps a Bookmark as Parcelable so TransferRecordParceler can write and read it in Bundles or
 * Intents.
 */
package com.alvato.vault.common

import android.os.Parcelable
import app.download.Bookmark
import app.parcel.TransferRecordParceler
import kotlinx.parcelize.Parcelize
import kotlinx.parcelize.TypeParceler

@Parcelize
class WebBookmarkWrap(
    @TypeParceler<Bookmark, TransferRecordParceler> val external: Bookmark
) : Parcelable
