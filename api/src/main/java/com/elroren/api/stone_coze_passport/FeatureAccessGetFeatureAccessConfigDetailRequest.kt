/*
 * Carries the request for one feature's config detail: enterprise ID, feature key and the paging
 * of affected users. toJson writes each value under a snake_case key, and fromJson reads it back
 * from the same key. Page number and page size are Doubles, read with readDouble and written
 * through bamValueOrNull.
 */
package com.elroren.api.stone_coze_passport

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readString

/** 拉取功能范围分享配置使用的生效范围 */
data class FeatureAccessGetFeatureAccessConfigDetailRequest(
    /** 企业ID */
    val enterpriseId: String? = null,
    /** 功能块key */
    val featureKey: String? = null,
    /** 使用当前配置的用户，分页 */
    val affectedPage: Double? = null,
    /** 使用当前配置的用户，每页条数 */
    val affectedPageSize: Double? = null
) : BamJsonSerializable {

    /**
     * For example, affectedPage 2.0 with affectedPageSize 20.0 puts 2.0 under "affected_page" and
     * 20.0 under "affected_page_size".
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "enterprise_id" to bamValueOrNull(enterpriseId),
        "feature_key" to bamValueOrNull(featureKey),
        "affected_page" to bamValueOrNull(affectedPage),
        "affected_page_size" to bamValueOrNull(affectedPageSize)
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): FeatureAccessGetFeatureAccessConfigDetailRequest? {
            // A null object gives a null request, not one with every field null.
            if (json == null) return null
            return FeatureAccessGetFeatureAccessConfigDetailRequest(
                enterpriseId = readString(json.fields["enterprise_id"]),
                featureKey = readString(json.fields["feature_key"]),
                affectedPage = readDouble(json.fields["affected_page"]),
                affectedPageSize = readDouble(json.fields["affected_page_size"])
            )
        }
    }
}
