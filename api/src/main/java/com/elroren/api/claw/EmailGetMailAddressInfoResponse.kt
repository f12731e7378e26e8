/*
 * Models the reply to the mail-address-info request as a code, a message and a data object that
 * wraps the address. toJson builds the BamValue object, and fromJson rebuilds the reply,
 * descending through EmailGetMailAddressInfoData into EmailMailAddress.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readObject
import com.elroren.api.readString

public data class EmailGetMailAddressInfoResponse(
    val code: String? = null,
    val msg: String? = null,
    val data: EmailGetMailAddressInfoData? = null,
) : BamJsonSerializable {
    /**
     * code takes the same int64 write path as the request's claw_id, even though its Kotlin type
     * is String.
     */
    public override fun toJson(): BamValue.ObjectValue =
        bamObject(
            "code" to bamInt64NumberOrNull(code),
            "msg" to bamValueOrNull(msg),
            "data" to bamValueOrNull(data),
        )

    public companion object {
        public fun fromJson(json: BamValue.ObjectValue?): EmailGetMailAddressInfoResponse? {
            // A null object short-circuits to null, so callers must handle a missing response
            // themselves.
            if (json == null) return null
            return EmailGetMailAddressInfoResponse(
                readInt64(json.fields["code"]),
                readString(json.fields["msg"]),
                readObject(json.fields["data"]) { EmailGetMailAddressInfoData.fromJson(it) },
            )
        }
    }
}
