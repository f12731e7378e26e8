package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readObject
import com.elroren.api.readString

public data class CommonFileVolcAssetInfo(
    /**
     * VolcAssetStatus is the status of the asset in Volcengine.
     */
    public val volcAssetStatus: VideoSchemaVolcAssetStatus? = null,
    /**
     * VolcAssetGroupID is the ID of the Volcengine asset group.
     */
    public val volcAssetGroupId: String? = null,
    /**
     * VolcAssetID is the ID of the asset in Volcengine.
     */
    public val volcAssetId: String? = null,
    /**
     * VolcAssetErrorInfo is the error details of the Volcengine asset.
     */
    public val volcAssetErrorInfo: VideoSchemaVolcAssetErrorInfo? = null,
) : BamJsonSerializable {
    /**
     * Keys use the snake_case wire names and must match the ones read in fromJson, or the value is
     * dropped on decode.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "volc_asset_status" to bamValueOrNull(volcAssetStatus),
        "volc_asset_group_id" to bamValueOrNull(volcAssetGroupId),
        "volc_asset_id" to bamValueOrNull(volcAssetId),
        "volc_asset_error_info" to bamValueOrNull(volcAssetErrorInfo),
    )

    public companion object {
        // A null object yields null. The status goes through its enum's fromJson, while the error
        // info is a nested object decoded via readObject.
        public fun fromJson(json: BamValue.ObjectValue?): CommonFileVolcAssetInfo? = json?.let {
        CommonFileVolcAssetInfo(
            volcAssetStatus = VideoSchemaVolcAssetStatus.fromJson(it.fields["volc_asset_status"]),
            volcAssetGroupId = readString(it.fields["volc_asset_group_id"]),
            volcAssetId = readString(it.fields["volc_asset_id"]),
            volcAssetErrorInfo = readObject(it.fields["volc_asset_error_info"]) { value -> VideoSchemaVolcAssetErrorInfo.fromJson(value) },
        )
    }
    }
}
