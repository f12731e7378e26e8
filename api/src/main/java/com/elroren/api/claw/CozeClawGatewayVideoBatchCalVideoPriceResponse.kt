/*
 * Converts the batch price response between Kotlin and a BamValue object, pairing toJson and
 * fromJson on the keys code, msg and credit_list. credit_list carries one Double per entry.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readInt64
import com.elroren.api.readList
import com.elroren.api.readString

public data class CozeClawGatewayVideoBatchCalVideoPriceResponse(
    val code: String? = null,
    val msg: String? = null,
    val creditList: List<Double>? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "code" to bamInt64NumberOrNull(code),
        "msg" to bamValueOrNull(msg),
        "credit_list" to bamValueOrNull(creditList),
    )

    public companion object {
        // A null object gives null. The credit_list items are converted one by one with
        // readDouble.
        public fun fromJson(json: BamValue.ObjectValue?): CozeClawGatewayVideoBatchCalVideoPriceResponse? = json?.let { value ->
            CozeClawGatewayVideoBatchCalVideoPriceResponse(
                code = readInt64(value.fields["code"]),
                msg = readString(value.fields["msg"]),
                creditList = readList(value.fields["credit_list"]) { item ->
                    readDouble(item)
                },
            )
        }
    }
}
