/*
 * Holds a nested SecurityGetTradeConf, a numeric code and a message, and converts them to and from
 * a BamValue object. toJson and fromJson use the same three keys, so a key renamed in one must
 * also be renamed in the other.
 */
package com.elroren.api.trade

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject
import com.elroren.api.readString

data class SecurityGetTradeConfResponse(
    val `data`: SecurityGetTradeConf? = null,
    val code: Double? = null,
    val message: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "data" to bamValueOrNull(`data`),
        "code" to bamValueOrNull(code),
        "message" to bamValueOrNull(message),
    )

    companion object {
        // A null object yields null rather than an empty response. The nested "data" object is
        // handed to SecurityGetTradeConf.fromJson through the lambda passed to readObject.
        fun fromJson(json: BamValue.ObjectValue?): SecurityGetTradeConfResponse? {
            if (json == null) {
                return null
            }
            return SecurityGetTradeConfResponse(
                `data` = readObject(json.fields["data"]) { SecurityGetTradeConf.fromJson(it) },
                code = readDouble(json.fields["code"]),
                message = readString(json.fields["message"]),
            )
        }
    }
}
