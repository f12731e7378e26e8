/*
 * Maps a sprite snapshot item to and from a BamValue object, using PascalCase keys. toJson writes
 * each of the nine nullable properties, and fromJson reads the same keys back: readDouble for the
 * six numeric fields, readString for Format, and readList with readString for the two string
 * lists. Every property defaults to null, so an item can be built with any subset of fields set.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readList
import com.elroren.api.readString

/**
 * Proxy sprite snapshot item.
 */
data class VideoVolcProxySpriteSnapshotItem(
    val format: String? = null,
    val imgXLen: Double? = null,
    val imgYLen: Double? = null,
    val cellWidth: Double? = null,
    val cellHeight: Double? = null,
    val interval: Double? = null,
    val captureNum: Double? = null,
    val storeUris: List<String>? = null,
    val urls: List<String>? = null,
) : BamJsonSerializable {
    /**
     * Each key written here must match the key fromJson reads for the same property, or a value
     * written out will come back into a different field or be lost.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "Format" to format.bamValueOrNull(),
        "ImgXLen" to imgXLen.bamValueOrNull(),
        "ImgYLen" to imgYLen.bamValueOrNull(),
        "CellWidth" to cellWidth.bamValueOrNull(),
        "CellHeight" to cellHeight.bamValueOrNull(),
        "Interval" to interval.bamValueOrNull(),
        "CaptureNum" to captureNum.bamValueOrNull(),
        "StoreUris" to storeUris.bamValueOrNull(),
        "Urls" to urls.bamValueOrNull(),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): VideoVolcProxySpriteSnapshotItem? {
            // A null object gives a null item rather than an item with every field null, so
            // callers can tell an absent object from an empty one.
            if (json == null) return null
            return VideoVolcProxySpriteSnapshotItem(
                format = json.fields["Format"].readString(),
                imgXLen = json.fields["ImgXLen"].readDouble(),
                imgYLen = json.fields["ImgYLen"].readDouble(),
                cellWidth = json.fields["CellWidth"].readDouble(),
                cellHeight = json.fields["CellHeight"].readDouble(),
                interval = json.fields["Interval"].readDouble(),
                captureNum = json.fields["CaptureNum"].readDouble(),
                storeUris = json.fields["StoreUris"].readList { value -> value.readString() },
                urls = json.fields["Urls"].readList { value -> value.readString() },
            )
        }
    }
}
