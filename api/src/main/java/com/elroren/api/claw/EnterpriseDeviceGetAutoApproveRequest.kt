/*
 * Carries one optional enterprise ID and converts it to and from a BamValue object under the key
 * enterprise_id, using the same key in toJson and fromJson.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class EnterpriseDeviceGetAutoApproveRequest(
    /** 企业ID */
    val enterpriseId: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue =
        bamObject(
            "enterprise_id" to bamValueOrNull(enterpriseId),
        )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): EnterpriseDeviceGetAutoApproveRequest? {
            // A null input object gives a null request, not a request with a null ID.
            if (json == null) return null
            return EnterpriseDeviceGetAutoApproveRequest(
                enterpriseId = readString(json.fields["enterprise_id"]),
            )
        }
    }
}
