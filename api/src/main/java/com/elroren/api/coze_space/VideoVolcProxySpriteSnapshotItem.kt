/*
 * Holds sprite-snapshot settings and results as nine optional fields and converts them to and from
 * a BamValue object. toJson writes each property under a PascalCase key, and the companion's
 * fromJson reads from the same key strings. A key renamed in one method must be renamed in the
 * other, or that field will no longer survive a round trip.
 */
package com.elroren.api.coze_space

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readList
import com.elroren.api.readString

/**
 * Every property defaults to null, so callers can build an item with any subset of fields. All
 * counts and sizes, including captureNum, are typed Double, so whole numbers are carried as
 * floating-point values.
 */
public data class VideoVolcProxySpriteSnapshotItem(
    public val format: String? = null,
    public val imgXLen: Double? = null,
    public val imgYLen: Double? = null,
    public val cellWidth: Double? = null,
    public val cellHeight: Double? = null,
    public val interval: Double? = null,
    public val captureNum: Double? = null,
    public val storeUris: List<String>? = null,
    public val urls: List<String>? = null,
) : BamJsonSerializable {
    /**
     * Emits one entry per property in declaration order. The two lists go to bamValueOrNull whole
     * rather than element by element.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "Format" to bamValueOrNull(format),
        "ImgXLen" to bamValueOrNull(imgXLen),
        "ImgYLen" to bamValueOrNull(imgYLen),
        "CellWidth" to bamValueOrNull(cellWidth),
        "CellHeight" to bamValueOrNull(cellHeight),
        "Interval" to bamValueOrNull(interval),
        "CaptureNum" to bamValueOrNull(captureNum),
        "StoreUris" to bamValueOrNull(storeUris),
        "Urls" to bamValueOrNull(urls),
    )

    public companion object {
        // Returns null only when json itself is null; otherwise it always builds an item. It looks
        // up each key in json.fields and converts both lists element by element with readString.
        public fun fromJson(json: BamValue.ObjectValue?): VideoVolcProxySpriteSnapshotItem? =
            if (json == null) null else VideoVolcProxySpriteSnapshotItem(
                format = readString(json.fields["Format"]),
                imgXLen = readDouble(json.fields["ImgXLen"]),
                imgYLen = readDouble(json.fields["ImgYLen"]),
                cellWidth = readDouble(json.fields["CellWidth"]),
                cellHeight = readDouble(json.fields["CellHeight"]),
                interval = readDouble(json.fields["Interval"]),
                captureNum = readDouble(json.fields["CaptureNum"]),
                storeUris = readList(json.fields["StoreUris"]) { item -> readString(item) },
                urls = readList(json.fields["Urls"]) { item -> readString(item) },
            )
    }
}
