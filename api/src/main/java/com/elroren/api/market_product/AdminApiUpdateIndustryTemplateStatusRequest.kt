/*
 * Maps an admin request that sets an industry template's AdminApiIndustryTemplateStatus by id to
 * and from a BamValue object; toJson and fromJson use the same keys, "id" and "status", so the two
 * stay in step.
 */
package com.elroren.api.market_product

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64

data class AdminApiUpdateIndustryTemplateStatusRequest(
    val id: String? = null,
    val status: AdminApiIndustryTemplateStatus? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue {
        // The id is a String in Kotlin but is written with the int64 number helper, matching
        // readInt64 in fromJson.
        return bamObject(
                "id" to bamInt64NumberOrNull(id),
                "status" to bamValueOrNull(status)
        )
    }

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): AdminApiUpdateIndustryTemplateStatusRequest? {
            if (json == null) return null
            return AdminApiUpdateIndustryTemplateStatusRequest(
                id = readInt64(json.fields["id"]),
                status = AdminApiIndustryTemplateStatus.fromJson(json.fields["status"]),
            )
        }
    }
}
