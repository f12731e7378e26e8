/*
 * Holds the single organization Id that scopes a skill API usage summary query, and converts it to
 * and from a BamValue object under the enterprise_id key.
 */
package com.elroren.api.trade

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

public data class BillPublicGetSkillAPIUsageSummaryRequest(
    /**
     * Coze侧组织Id
     */
    public val enterpriseId: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "enterprise_id" to bamValueOrNull(enterpriseId),
    )

    public companion object {
        // Returns null only when json itself is null; otherwise it always builds a request.
        public fun fromJson(json: BamValue.ObjectValue?): BillPublicGetSkillAPIUsageSummaryRequest? {
            json ?: return null
            return BillPublicGetSkillAPIUsageSummaryRequest(
                enterpriseId = json.fields["enterprise_id"].readString(),
            )
        }
    }
}
