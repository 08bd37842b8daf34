/*
 * Wraps a BreakinItem as Parcelable so RecordParceler can write and read it in Bundles or Intents.
 */
package com.alvato.vault.common

import android.os.Parcelable
import app.breakin.BreakinItem
import app.parcel.RecordParceler
import kotlinx.parcelize.Parcelize
import kotlinx.parcelize.TypeParceler

@Parcelize
class BreakinLogWrap(
    @TypeParceler<BreakinItem, RecordParceler> val external: BreakinItem
) : Parcelable
