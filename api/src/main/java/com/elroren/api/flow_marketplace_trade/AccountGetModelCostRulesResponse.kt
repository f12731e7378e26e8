/*
 * Wraps cost-rule data in a response envelope of data, code and message, and converts it to and
 * from BamValue objects. The data field is decoded through AccountGetModelCostRules.fromJson, and
 * code is read as a Double.
 */
package com.elroren.api.flow_marketplace_trade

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
    val message: String? = null
) : BamJsonSerializable {
    /**
     * All three keys are passed to bamObject, and bamValueOrNull decides how a null field is
     * encoded.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "data" to bamValueOrNull(data),
        "code" to bamValueOrNull(code),
        "message" to bamValueOrNull(message)
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): AccountGetModelCostRulesResponse? {
            if (json == null) return null
            return AccountGetModelCostRulesResponse(
                data = readObject(json.fields["data"]) { value -> AccountGetModelCostRules.fromJson(value) },
                code = readDouble(json.fields["code"]),
                message = readString(json.fields["message"])
            )
        }
    }
}
