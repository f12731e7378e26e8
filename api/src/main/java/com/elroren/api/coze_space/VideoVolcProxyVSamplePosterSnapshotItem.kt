/*
 * Holds the description of a snapshot, poster or sample image set (store URIs, download URLs, grid
 * cell size, image count, interval, offsets and a large-snapshot variant) and converts it to and
 * from a BamValue object. The wire keys are PascalCase while the Kotlin properties are
 * lowerCamelCase, so each property is mapped by hand in both directions. toJson writes, and
 * fromJson reads, the same twelve keys, with three of them holding lists.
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
 * All twelve properties are nullable with null defaults; storeUris and urls hold strings, offsets
 * holds Doubles, and every other measurement is a single Double.
 */
data class VideoVolcProxyVSamplePosterSnapshotItem(
    val storeUris: List<String>? = null,
    val imgNum: Double? = null,
    val cellWidth: Double? = null,
    val cellHeight: Double? = null,
    val interval: Double? = null,
    val format: String? = null,
    val duration: Double? = null,
    val urls: List<String>? = null,
    val largeSnapshotUri: String? = null,
    val largeSnapshotDownloadUrl: String? = null,
    val largeSnapshotFillType: String? = null,
    val offsets: List<Double>? = null,
) : BamJsonSerializable {
    /**
     * The keys differ from the property names only by an upper-case first letter, for example
     * cellWidth is written as "CellWidth", and each key must match the string fromJson reads or
     * that field is lost on a round trip.
     */
    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "StoreUris" to bamValueOrNull(storeUris),
            "ImgNum" to bamValueOrNull(imgNum),
            "CellWidth" to bamValueOrNull(cellWidth),
            "CellHeight" to bamValueOrNull(cellHeight),
            "Interval" to bamValueOrNull(interval),
            "Format" to bamValueOrNull(format),
            "Duration" to bamValueOrNull(duration),
            "Urls" to bamValueOrNull(urls),
            "LargeSnapshotUri" to bamValueOrNull(largeSnapshotUri),
            "LargeSnapshotDownloadUrl" to bamValueOrNull(largeSnapshotDownloadUrl),
            "LargeSnapshotFillType" to bamValueOrNull(largeSnapshotFillType),
            "Offsets" to bamValueOrNull(offsets)
        )
    }

    companion object {
        /**
         * A null object returns null. Otherwise the scalar fields are read with readString or
         * readDouble, and the three list fields go through readList with a per-element lambda:
         * readString for storeUris and urls, and readDouble for offsets.
         */
        fun fromJson(json: BamValue.ObjectValue?): VideoVolcProxyVSamplePosterSnapshotItem? {
            if (json == null) return null
            return VideoVolcProxyVSamplePosterSnapshotItem(
                storeUris = readList(json.fields["StoreUris"]) { readString(it) },
                imgNum = readDouble(json.fields["ImgNum"]),
                cellWidth = readDouble(json.fields["CellWidth"]),
                cellHeight = readDouble(json.fields["CellHeight"]),
                interval = readDouble(json.fields["Interval"]),
                format = readString(json.fields["Format"]),
                duration = readDouble(json.fields["Duration"]),
                urls = readList(json.fields["Urls"]) { readString(it) },
                largeSnapshotUri = readString(json.fields["LargeSnapshotUri"]),
                largeSnapshotDownloadUrl = readString(json.fields["LargeSnapshotDownloadUrl"]),
                largeSnapshotFillType = readString(json.fields["LargeSnapshotFillType"]),
                offsets = readList(json.fields["Offsets"]) { readDouble(it) }
            )
        }
    }
}
