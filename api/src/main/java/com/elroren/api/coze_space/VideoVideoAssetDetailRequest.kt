/*
 * Wraps a single asset_id in a one-key Bam JSON object, serialized by toJson and read back by
 * fromJson.
 */
package com.elroren.api.coze_space

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

public data class VideoVideoAssetDetailRequest(
    val assetId: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue =
        bamObject(
            "asset_id" to bamValueOrNull(assetId),
        )

    public companion object {
        public fun fromJson(json: BamValue.ObjectValue?): VideoVideoAssetDetailRequest? =
            json?.let {
                VideoVideoAssetDetailRequest(
                    assetId = readString(it.fields["asset_id"]),
                )
}
    }
}
