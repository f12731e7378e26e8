/*
 * Holds one subscription resource package's details and converts it to and from a BamValue object
 * keyed by snake_case names. toJson and the companion fromJson must use the same ten keys, or a
 * renamed field comes back null on the next read. Package type and renewal info are handled by
 * their own types, and every field may be absent.
 */
package com.elroren.api.flow_marketplace_trade

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readInt64
import com.elroren.api.readObject
import com.elroren.api.readString

/**
 * 资源包详情。
 */
data class SubscriptionResourcePackageDetail(
    /**
     * 资源包名称。
     */
    val packageName: String? = null,
    /**
     * 资源包类型。
     */
    val packageType: CommonResourcePackageType? = null,
    /**
     * 生效时间。
     */
    val startAt: String? = null,
    /**
     * 失效时间。
     */
    val endAt: String? = null,
    /**
     * 资源包的总额度。
     */
    val totalQuota: Double? = null,
    /**
     * 资源包的剩余额度。
     */
    val remainQuota: Double? = null,
    /**
     * 输入额度。
     */
    val inputQuota: String? = null,
    /**
     * 输出额度。
     */
    val outputQuota: String? = null,
    /**
     * 续订信息。
     */
    val renewalInfo: SubscriptionSubscriptionRenewalInfo? = null,
    /**
     * 新购或修改链接。
     */
    val newOrModifyUrl: String? = null,
) : BamJsonSerializable {
    /**
     * Start, end and the input/output quotas are Strings but go through the int64 helpers, so
     * their values stay as text in Kotlin. Total and remaining quota are Doubles and use the
     * generic helper.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "package_name" to bamValueOrNull(packageName),
        "package_type" to bamValueOrNull(packageType),
        "start_at" to bamInt64NumberOrNull(startAt),
        "end_at" to bamInt64NumberOrNull(endAt),
        "total_quota" to bamValueOrNull(totalQuota),
        "remain_quota" to bamValueOrNull(remainQuota),
        "input_quota" to bamInt64NumberOrNull(inputQuota),
        "output_quota" to bamInt64NumberOrNull(outputQuota),
        "renewal_info" to bamValueOrNull(renewalInfo),
        "new_or_modify_url" to bamValueOrNull(newOrModifyUrl),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): SubscriptionResourcePackageDetail? {
            // A null object gives null, not an empty detail, so callers can tell a missing package
            // from one with no fields set.
            if (json == null) return null
            // Each key is read on its own, so a missing key nulls only that field. Package type
            // gets the raw field value, while renewal info is first unwrapped as an object.
            return SubscriptionResourcePackageDetail(
                packageName = readString(json.fields["package_name"]),
                packageType = CommonResourcePackageType.fromJson(json.fields["package_type"]),
                startAt = readInt64(json.fields["start_at"]),
                endAt = readInt64(json.fields["end_at"]),
                totalQuota = readDouble(json.fields["total_quota"]),
                remainQuota = readDouble(json.fields["remain_quota"]),
                inputQuota = readInt64(json.fields["input_quota"]),
                outputQuota = readInt64(json.fields["output_quota"]),
                renewalInfo = readObject(json.fields["renewal_info"]) { SubscriptionSubscriptionRenewalInfo.fromJson(it) },
                newOrModifyUrl = readString(json.fields["new_or_modify_url"]),
            )
        }
    }
}
