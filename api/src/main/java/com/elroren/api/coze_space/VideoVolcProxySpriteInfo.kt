/*
 * Converts a record of a format string, a list of URL strings and six numbers to and from a
 * BamValue object keyed by PascalCase names. toJson writes every property under its key and
 * fromJson reads the same keys back, so a renamed key must change in both methods.
 */
package com.elroren.api.coze_space

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readList
import com.elroren.api.readString

data class VideoVolcProxySpriteInfo(
    val format: String? = null,
    val storeUrls: List<String>? = null,
    val imgXLen: Double? = null,
    val imgYLen: Double? = null,
    val cellWidth: Double? = null,
    val cellHeight: Double? = null,
    val interval: Double? = null,
    val captureNum: Double? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue =
        bamObject(
            "Format" to bamValueOrNull(format),
            "StoreUrls" to bamValueOrNull(storeUrls),
            "ImgXLen" to bamValueOrNull(imgXLen),
            "ImgYLen" to bamValueOrNull(imgYLen),
            "CellWidth" to bamValueOrNull(cellWidth),
            "CellHeight" to bamValueOrNull(cellHeight),
            "Interval" to bamValueOrNull(interval),
            "CaptureNum" to bamValueOrNull(captureNum)
        )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): VideoVolcProxySpriteInfo? {
            if (json == null) return null
            // A null input gives null. Arguments are positional, and six of them are doubles, so
            // swapping two lines such as ImgXLen and ImgYLen would still compile but transpose
            // those values.
            return VideoVolcProxySpriteInfo(
                readString(json.fields["Format"]),
                readList(json.fields["StoreUrls"]) { readString(it) },
                readDouble(json.fields["ImgXLen"]),
                readDouble(json.fields["ImgYLen"]),
                readDouble(json.fields["CellWidth"]),
                readDouble(json.fields["CellHeight"]),
                readDouble(json.fields["Interval"]),
                readDouble(json.fields["CaptureNum"])
            )
        }
    }
}
