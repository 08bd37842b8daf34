/*
 * Wraps a SkinPrefab as Parcelable so ItemDetailParceler can write and read it in Bundles or
 * Intents.
 */
package com.alvato.vault.common

import android.os.Parcelable
import app.parcel.ItemDetailParceler
import app.skin.SkinPrefab
import kotlinx.parcelize.Parcelize
import kotlinx.parcelize.TypeParceler

@Parcelize
class SkinPrefabWrap(
    @TypeParceler<SkinPrefab, ItemDetailParceler> val external: SkinPrefab
) : Parcelable
