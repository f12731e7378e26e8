/*
 * Holds an optional success flag from an agreement-cancel reply and converts it to and from a
 * BamValue object under the key "success".
 */
package com.elroren.api.trade

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean

data class SubscriptionCancelAgreementData(
    val success: Boolean? = null,
) : BamJsonSerializable {
    override fun toJson() = bamObject(
        "success" to bamValueOrNull(success),
    )

    companion object {
        // A null object gives a null result, not an instance with a null flag.
        fun fromJson(json: BamValue.ObjectValue?) = json?.let {
            SubscriptionCancelAgreementData(
                success = readBoolean(json.fields["success"]),
            )
        }
    }
}
