/*
 * Converts a device claim approval request between a JSON object and two optional string
 * properties. fromJson and toJson use the same snake_case keys, so each value is written under the
 * key it is read from.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class EnterpriseDeviceApproveDeviceClaimRequest(
    val claimRecordId: String? = null,
    val enterpriseId: String? = null,
) : BamJsonSerializable {
    companion object {
        /**
         * Only a null object yields null. Otherwise a request is always built, and each property
         * comes from its own key.
         */
        fun fromJson(json: BamValue.ObjectValue?): EnterpriseDeviceApproveDeviceClaimRequest? {
            if (json == null) return null
            return EnterpriseDeviceApproveDeviceClaimRequest(
                claimRecordId = readString(json.fields["claim_record_id"]),
                enterpriseId = readString(json.fields["enterprise_id"]),
            )
        }
    }

    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "claim_record_id" to bamValueOrNull(claimRecordId),
            "enterprise_id" to bamValueOrNull(enterpriseId),
        )
    }
}
