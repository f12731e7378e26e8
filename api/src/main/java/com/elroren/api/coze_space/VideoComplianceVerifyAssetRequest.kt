/*
 * Converts a compliance-verification request, which carries only an asset id, to and from a
 * BamValue object under the asset_id key, with fromJson mirroring toJson.
 */
package com.elroren.api.coze_space

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class VideoComplianceVerifyAssetRequest (
    val assetId: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "asset_id" to bamValueOrNull(assetId),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): VideoComplianceVerifyAssetRequest? {
            // Null input gives null, not a request with a null assetId.
            if (json == null) return null
            return VideoComplianceVerifyAssetRequest(
                assetId = readString(json.fields["asset_id"]),
            )
        }
    }

}
