/*
 * Maps a cancel-agreement response to and from a BamValue object keyed "data", "code" and
 * "message", all nullable with null defaults. fromJson reads the same keys that toJson writes and
 * returns null only for a null input object.
 */
package com.elroren.api.trade

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject
import com.elroren.api.readString

public data class SubscriptionPublicCancelAgreementResponse(
    val `data`: SubscriptionCancelAgreementData? = null,
    val code: Double? = null,
    val message: String? = null,
) : BamJsonSerializable {
    public override fun toJson(): BamValue.ObjectValue = bamObject(
        "data" to bamValueOrNull(this.`data`),
        "code" to bamValueOrNull(this.code),
        "message" to bamValueOrNull(this.message),
    )

    public companion object {
        public fun fromJson(json: BamValue.ObjectValue?): SubscriptionPublicCancelAgreementResponse? = json?.let {
            SubscriptionPublicCancelAgreementResponse(
                `data` = readObject(it.fields["data"]) { json ->
                    SubscriptionCancelAgreementData.fromJson(json)
                },
                code = readDouble(it.fields["code"]),
                message = readString(it.fields["message"]),
            )
        }
    }
}
