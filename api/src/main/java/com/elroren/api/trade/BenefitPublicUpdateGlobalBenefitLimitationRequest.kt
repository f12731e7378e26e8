/*
 * Carries a request to update a global benefit limitation, made of an entity type, limitation data
 * and an enterprise id, all optional. toJson writes each property under a snake_case key and
 * fromJson reads the same keys back, so both must change together when a field is added or
 * renamed.
 */
package com.elroren.api.trade

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readObject
import com.elroren.api.readString

data class BenefitPublicUpdateGlobalBenefitLimitationRequest(
    val entityType: CommonBenefitEntityType? = null, // 实体类型
    val limitationData: BenefitBenefitLimitationData? = null, // 限额配置数据
    val enterpriseId: String? = null, // 企业ID
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "entity_type" to bamValueOrNull(entityType),
        "limitation_data" to bamValueOrNull(limitationData),
        "enterprise_id" to bamValueOrNull(enterpriseId),
    )

    companion object {
        // A null input object gives a null result, not a request with every field null.
        fun fromJson(json: BamValue.ObjectValue?): BenefitPublicUpdateGlobalBenefitLimitationRequest? = json?.let {
            BenefitPublicUpdateGlobalBenefitLimitationRequest(
                entityType = CommonBenefitEntityType.fromJson(it.fields["entity_type"]),
                limitationData = readObject(it.fields["limitation_data"]) { value -> BenefitBenefitLimitationData.fromJson(value) },
                enterpriseId = readString(it.fields["enterprise_id"]),
            )
        }
    }
}
