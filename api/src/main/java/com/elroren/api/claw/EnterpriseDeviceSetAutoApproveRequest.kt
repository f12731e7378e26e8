/*
 * Request body for switching auto-approval on or off for an enterprise. It pairs the enabled flag
 * with an enterprise id and converts both to and from a BAM object with snake_case keys.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readString

data class EnterpriseDeviceSetAutoApproveRequest(
    val enabled: Boolean? = null,
    val enterpriseId: String? = null,
) : BamJsonSerializable {
    /**
     * Both keys are written under the same names that fromJson reads, so the round trip stays
     * symmetric.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "enabled" to bamValueOrNull(enabled),
        "enterprise_id" to bamValueOrNull(enterpriseId),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): EnterpriseDeviceSetAutoApproveRequest? {
            if (json == null) return null
            return EnterpriseDeviceSetAutoApproveRequest(
                enabled = readBoolean(json.fields["enabled"]),
                enterpriseId = readString(json.fields["enterprise_id"]),
            )
        }
    }
}
