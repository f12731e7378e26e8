/*
 * Wraps a single nullable enabled flag for the auto-approve setting and converts it to and from a
 * BamValue object under the key enabled.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean

data class EnterpriseDeviceGetAutoApproveData (
    val enabled: Boolean? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "enabled" to enabled.bamValueOrNull(),
    )

    companion object {
        // A null input yields null rather than an object whose enabled flag is unset.
        fun fromJson(json: BamValue.ObjectValue?): EnterpriseDeviceGetAutoApproveData? {
            if (json == null) return null
            return EnterpriseDeviceGetAutoApproveData(
                enabled = json.fields["enabled"].readBoolean(),
            )
        }
    }
}
