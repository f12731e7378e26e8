/*
 * Wraps the list-user-credit result as a data payload plus a numeric code and a message, and
 * converts it to and from a BamValue object under the keys data, code and message.
 */
package com.elroren.api.flow_marketplace_trade

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject
import com.elroren.api.readString

data class BillAdminListUserCreditResponse(
    val data: BillAdminListUserCreditData? = null,
    val code: Double? = null,
    val message: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "data" to bamValueOrNull(data),
        "code" to bamValueOrNull(code),
        "message" to bamValueOrNull(message),
    )

    companion object {
        // Returns null only when json is null; the payload is parsed by
        // BillAdminListUserCreditData.fromJson through readObject, and code is read as a Double.
        fun fromJson(json: BamValue.ObjectValue?): BillAdminListUserCreditResponse? = json?.let { BillAdminListUserCreditResponse(
            data = readObject(json.fields["data"]) { BillAdminListUserCreditData.fromJson(it) },
            code = readDouble(json.fields["code"]),
            message = readString(json.fields["message"]),
        ) }
    }
}
