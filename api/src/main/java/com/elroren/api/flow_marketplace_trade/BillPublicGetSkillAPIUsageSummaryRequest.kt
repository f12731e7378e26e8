/*
 * Carries a single enterprise id for a skill API usage summary query. toJson writes it under the
 * enterprise_id key, and fromJson reads it back from that key.
 */
package com.elroren.api.flow_marketplace_trade

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue.ObjectValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

/**
 * 请求参数
 */
data class BillPublicGetSkillAPIUsageSummaryRequest(
    val enterpriseId: String? = null,
) : BamJsonSerializable {
    override fun toJson(): ObjectValue = bamObject(
        "enterprise_id" to enterpriseId.bamValueOrNull(),
    )

    companion object {
        fun fromJson(json: ObjectValue?): BillPublicGetSkillAPIUsageSummaryRequest? {
            // A null input object gives a null request rather than a request whose fields are all
            // empty.
            if (json == null) return null
            return BillPublicGetSkillAPIUsageSummaryRequest(
                enterpriseId = json.fields["enterprise_id"].readString(),
            )
        }
    }
}
