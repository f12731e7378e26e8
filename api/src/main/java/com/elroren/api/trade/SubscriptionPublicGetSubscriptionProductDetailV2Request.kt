/*
 * Carries the query fields for the V2 public subscription product detail call and converts them to
 * and from a BamValue object. toJson writes each property under a fixed snake_case key, and
 * fromJson reads the same keys back. The two key lists must stay matched for a value to survive a
 * round trip. Every field is optional and defaults to null.
 */
package com.elroren.api.trade

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readInt64
import com.elroren.api.readString

/**
 * 公有订阅产品详情查询 V2 请求
 */
public data class SubscriptionPublicGetSubscriptionProductDetailV2Request(
    /** 用户 ID  (int64 string) */
    public val cozeAccountId: String? = null,
    /** 用户类型 */
    public val cozeAccountType: CommonCozeAccountType? = null,
    /** 企业 ID */
    public val enterpriseId: String? = null,
    /** 版本信息 */
    public val version: SubscriptionSubscriptionProductDetailVersion? = null,
    /** 分销渠道 */
    public val distChannel: String? = null,
    /** 分销人 ID */
    public val distributorId: String? = null,
    /** 分销码 */
    public val distCode: String? = null,
    /** 是否预览订阅产品 */
    public val preview: Boolean? = null,
    /** 实验组 */
    public val expGroup: String? = null,
    /** 终端标识 */
    public val devicePlatform: String? = null
) :
    BamJsonSerializable {
    /**
     * Fields are passed to bamObject in declaration order. cozeAccountId alone goes through
     * bamInt64NumberOrNull, while every other field uses bamValueOrNull, so changing its type
     * means changing this call and the readInt64 call in fromJson together.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "coze_account_id" to bamInt64NumberOrNull(cozeAccountId),
        "coze_account_type" to bamValueOrNull(cozeAccountType),
        "enterprise_id" to bamValueOrNull(enterpriseId),
        "version" to bamValueOrNull(version),
        "dist_channel" to bamValueOrNull(distChannel),
        "distributor_id" to bamValueOrNull(distributorId),
        "dist_code" to bamValueOrNull(distCode),
        "preview" to bamValueOrNull(preview),
        "exp_group" to bamValueOrNull(expGroup),
        "device_platform" to bamValueOrNull(devicePlatform)
    )

    public companion object {
        public fun fromJson(json: BamValue.ObjectValue?): SubscriptionPublicGetSubscriptionProductDetailV2Request? {
            // A null object yields a null request rather than a request whose fields are all null.
            if (json == null) return null
            // Each key is looked up in json.fields. The nested account type and version are parsed
            // by their own fromJson from the raw field value.
            return SubscriptionPublicGetSubscriptionProductDetailV2Request(
                cozeAccountId = readInt64(json.fields.get("coze_account_id")),
                cozeAccountType = CommonCozeAccountType.fromJson(json.fields.get("coze_account_type")),
                enterpriseId = readString(json.fields.get("enterprise_id")),
                version = SubscriptionSubscriptionProductDetailVersion.fromJson(json.fields.get("version")),
                distChannel = readString(json.fields.get("dist_channel")),
                distributorId = readString(json.fields.get("distributor_id")),
                distCode = readString(json.fields.get("dist_code")),
                preview = readBoolean(json.fields.get("preview")),
                expGroup = readString(json.fields.get("exp_group")),
                devicePlatform = readString(json.fields.get("device_platform"))
            )
        }
    }
}
