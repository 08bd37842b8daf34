/*
 * Wraps a StorageLocation as Parcelable so ItemRefParceler can write and read it in Bundles or
 * Intents.
 */
package com.alvato.vault.common

import android.os.Parcelable
import app.parcel.ItemRefParceler
import app.skin.StorageLocation
import kotlinx.parcelize.Parcelize
import kotlinx.parcelize.TypeParceler

@Parcelize
class SkinPicWrap(
    @TypeParceler<StorageLocation, ItemRefParceler> val external: StorageLocation
) : Parcelable
