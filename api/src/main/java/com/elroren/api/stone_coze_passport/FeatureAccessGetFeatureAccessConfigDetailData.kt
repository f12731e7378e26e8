/*
 * Wraps the config detail in a response object whose only field sits under the "detail" key.
 * fromJson passes that field to readObject with FeatureAccessFeatureAccessConfigDetail.fromJson,
 * and toJson writes it back under the same key.
 */
package com.elroren.api.stone_coze_passport

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readObject

/** 响应体 */
data class FeatureAccessGetFeatureAccessConfigDetailData(
    /** 配置详情 */
    val detail: FeatureAccessFeatureAccessConfigDetail? = null
) : BamJsonSerializable {

    override fun toJson(): BamValue.ObjectValue = bamObject(
        "detail" to bamValueOrNull(detail)
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): FeatureAccessGetFeatureAccessConfigDetailData? {
            // A null object gives null, not a wrapper whose detail is null.
            if (json == null) return null
            return FeatureAccessGetFeatureAccessConfigDetailData(
                detail = readObject(json.fields["detail"]) { item -> FeatureAccessFeatureAccessConfigDetail.fromJson(item) }
            )
        }
    }
}
