/*
 * Converts a record of format, height, width, store URI and URL to and from a BamValue object
 * whose keys are the PascalCase property names. toJson writes each property under its key, and
 * fromJson reads the same keys back, so the key strings in both methods must stay in step.
 */
package com.elroren.api.coze_space

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readString

data class VideoVolcProxySnapshotItem(
    val format: String? = null,
    val height: Double? = null,
    val width: Double? = null,
    val storeUri: String? = null,
    val url: String? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue =
        bamObject(
            "Format" to bamValueOrNull(format),
            "Height" to bamValueOrNull(height),
            "Width" to bamValueOrNull(width),
            "StoreUri" to bamValueOrNull(storeUri),
            "Url" to bamValueOrNull(url)
        )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): VideoVolcProxySnapshotItem? {
            if (json == null) return null
            // A null input gives null rather than an empty item. Arguments are positional, so
            // their order must follow the constructor's parameter order.
            return VideoVolcProxySnapshotItem(
                readString(json.fields["Format"]),
                readDouble(json.fields["Height"]),
                readDouble(json.fields["Width"]),
                readString(json.fields["StoreUri"]),
                readString(json.fields["Url"])
            )
        }
    }
}
