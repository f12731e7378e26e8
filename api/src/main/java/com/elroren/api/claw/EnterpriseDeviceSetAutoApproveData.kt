/*
 * Holds the one optional enabled flag sent back by the auto-approve setting call, mapping it to
 * and from a BAM object under the key enabled.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean

data class EnterpriseDeviceSetAutoApproveData(
    val enabled: Boolean? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "enabled" to bamValueOrNull(enabled),
    )

    companion object {
        // A null object gives a null result; otherwise the flag is whatever readBoolean returns
        // for the enabled field.
        fun fromJson(json: BamValue.ObjectValue?): EnterpriseDeviceSetAutoApproveData? {
            if (json == null) return null
            return EnterpriseDeviceSetAutoApproveData(
                enabled = readBoolean(json.fields["enabled"]),
            )
        }
    }
}
