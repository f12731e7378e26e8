/*
 * Converts the valid flag and reason of a distribution-activity check to and from a BamValue
 * object under the keys valid and reason.
 */
package com.elroren.api.flow_marketplace_trade

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readString

data class IncentivePublicValidateDistActivityData(
    val valid: Boolean? = null,
    val reason: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "valid" to bamValueOrNull(valid),
        "reason" to bamValueOrNull(reason)
    )

    companion object {
        // Returns null for a null object. Otherwise valid is read with readBoolean and reason with
        // readString.
        fun fromJson(json: BamValue.ObjectValue?): IncentivePublicValidateDistActivityData? {
            if (json == null) return null
            return IncentivePublicValidateDistActivityData(
                valid = readBoolean(json.fields["valid"]),
                reason = readString(json.fields["reason"]),
            )
        }
    }
}
