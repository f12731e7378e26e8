/*
 * Wraps the reply to a cost-rules request: an AccountGetModelCostRules payload, a numeric code and
 * a message, under the keys data, code and message. The data object is parsed by
 * AccountGetModelCostRules.fromJson, which fills both rule lists.
 */
package com.elroren.api.trade

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject
import com.elroren.api.readString

data class AccountGetModelCostRulesResponse(
    val data: AccountGetModelCostRules? = null,
    val code: Double? = null,
    val message: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "data" to bamValueOrNull(data),
        "code" to bamValueOrNull(code),
        "message" to bamValueOrNull(message),
    )

    companion object {
        // A null input returns null. Otherwise each of the three keys is read independently into
        // its own property.
        fun fromJson(json: BamValue.ObjectValue?): AccountGetModelCostRulesResponse? {
            if (json == null) return null
            return AccountGetModelCostRulesResponse(
                data = readObject(json.fields["data"]) { AccountGetModelCostRules.fromJson(it) },
                code = readDouble(json.fields["code"]),
                message = readString(json.fields["message"]),
            )
        }
    }
}
