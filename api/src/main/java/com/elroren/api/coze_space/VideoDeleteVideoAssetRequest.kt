/*
 * Holds one asset id for a delete request and maps it to and from a BamValue object under the
 * asset_id key, which toJson and fromJson must keep in step.
 */
package com.elroren.api.coze_space

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class VideoDeleteVideoAssetRequest(
    val assetId: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "asset_id" to bamValueOrNull(assetId),
    )

    companion object {
        // A null object gives null; otherwise the asset_id value is passed through readString.
        fun fromJson(json: BamValue.ObjectValue?): VideoDeleteVideoAssetRequest? =
            json?.let {
                VideoDeleteVideoAssetRequest(
                    assetId = readString(it.fields["asset_id"]),
                )
            }
    }
}
