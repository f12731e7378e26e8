/*
 * Converts a bills response envelope of data, code and message to and from BamValue objects.
 * toJson writes the same three keys that fromJson reads, and the nested data object is decoded by
 * AccountGetAccountBills.fromJson.
 */
package com.elroren.api.flow_marketplace_trade

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject
import com.elroren.api.readString

data class AccountGetAccountBillsResponse(
    val data: AccountGetAccountBills? = null,
    val code: Double? = null,
    val message: String? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "data" to bamValueOrNull(data),
        "code" to bamValueOrNull(code),
        "message" to bamValueOrNull(message)
    )

    companion object {
        // Returns null only for a null input; an object missing some keys still yields an
        // instance, because a missing key looks up as null before it reaches the read helpers.
        fun fromJson(json: BamValue.ObjectValue?): AccountGetAccountBillsResponse? {
            if (json == null) return null
            return AccountGetAccountBillsResponse(
                data = readObject(json.fields["data"]) { value -> AccountGetAccountBills.fromJson(value) },
                code = readDouble(json.fields["code"]),
                message = readString(json.fields["message"])
            )
        }
    }
}
