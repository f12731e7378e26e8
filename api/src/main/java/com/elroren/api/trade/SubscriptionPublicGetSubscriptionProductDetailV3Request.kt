/*
 * Holds the V3 product detail query and maps it to and from a BamValue object under snake_case
 * keys. It carries only the distribution fields, the preview flag and the version. Unlike the V2
 * request it has no account, enterprise, experiment or device fields, so a V2 caller moving to V3
 * cannot send those.
 */
package com.elroren.api.trade

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readString

/**
 * 公有订阅产品详情查询 V3 请求
 */
public data class SubscriptionPublicGetSubscriptionProductDetailV3Request(
    /** 分销渠道 */
    public val distChannel: String? = null,
    /** 分销人 ID */
    public val distributorId: String? = null,
    /** 分销码 */
    public val distCode: String? = null,
    /** 是否预览订阅产品 */
    public val preview: Boolean? = null,
    /** 版本信息制定 */
    public val version: SubscriptionSubscriptionProductDetailVersion? = null
) :
    BamJsonSerializable {
    /**
     * These keys must match the ones read in fromJson. A null property is passed to bamValueOrNull
     * like any other.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "dist_channel" to bamValueOrNull(distChannel),
        "distributor_id" to bamValueOrNull(distributorId),
        "dist_code" to bamValueOrNull(distCode),
        "preview" to bamValueOrNull(preview),
        "version" to bamValueOrNull(version)
    )

    public companion object {
        public fun fromJson(json: BamValue.ObjectValue?): SubscriptionPublicGetSubscriptionProductDetailV3Request? {
            // Returns null for a null object, so callers must handle a null request.
            if (json == null) return null
            return SubscriptionPublicGetSubscriptionProductDetailV3Request(
                distChannel = readString(json.fields.get("dist_channel")),
                distributorId = readString(json.fields.get("distributor_id")),
                distCode = readString(json.fields.get("dist_code")),
                preview = readBoolean(json.fields.get("preview")),
                version = SubscriptionSubscriptionProductDetailVersion.fromJson(json.fields.get("version"))
            )
        }
    }
}
