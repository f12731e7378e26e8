/*
 * Wraps the customer case tag reply as an envelope of a numeric code, a message and an
 * AdminApiGetCustomerCaseTagData payload holding the industry and platform tag lists. It converts
 * to and from a BamValue object under "code", "message" and "data".
 */
package com.elroren.api.market_product

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject
import com.elroren.api.readString

public data class AdminApiGetCustomerCaseTagResponse(
    val code: Double? = null,
    val message: String? = null,
    val data: AdminApiGetCustomerCaseTagData? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "code" to bamValueOrNull(code),
        "message" to bamValueOrNull(message),
        "data" to bamValueOrNull(data),
    )

    public companion object {
        public fun fromJson(json: BamValue.ObjectValue?): AdminApiGetCustomerCaseTagResponse? {
            if (json == null) return null
            return AdminApiGetCustomerCaseTagResponse(
                code = readDouble(json.fields["code"]),
                message = readString(json.fields["message"]),
                data = readObject(json.fields["data"]) { value -> AdminApiGetCustomerCaseTagData.fromJson(value) },
            )
        }
    }
}
