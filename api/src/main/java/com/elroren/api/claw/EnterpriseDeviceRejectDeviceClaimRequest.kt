/*
 * Carries a claim record id, a reason and an enterprise id as a request body, converting between
 * these nullable properties and a BAM object keyed by snake_case names.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class EnterpriseDeviceRejectDeviceClaimRequest(
    val claimRecordId: String? = null,
    val reason: String? = null,
    val enterpriseId: String? = null,
) : BamJsonSerializable {
    /**
     * These keys must match the ones fromJson reads, so that a round trip through toJson and
     * fromJson gives back an equal instance.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "claim_record_id" to bamValueOrNull(claimRecordId),
        "reason" to bamValueOrNull(reason),
        "enterprise_id" to bamValueOrNull(enterpriseId),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): EnterpriseDeviceRejectDeviceClaimRequest? {
            if (json == null) return null
            return EnterpriseDeviceRejectDeviceClaimRequest(
                claimRecordId = readString(json.fields["claim_record_id"]),
                reason = readString(json.fields["reason"]),
                enterpriseId = readString(json.fields["enterprise_id"]),
            )
        }
    }
}
