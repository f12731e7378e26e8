/*
 * Models the reply to activating a global product as a numeric code, a message and a nested data
 * object, and writes all three into a BamValue object. fromJson reads the flat fields directly and
 * hands the nested "data" field to AdminApiAdminActivateGlobalProductData.fromJson through
 * readObject.
 */
package com.elroren.api.market_product

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject
import com.elroren.api.readString

public data class AdminApiAdminActivateGlobalProductResponse(
    public val code: Double? = null,
    public val message: String? = null,
    public val `data`: AdminApiAdminActivateGlobalProductData? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "code" to bamValueOrNull(code),
        "message" to bamValueOrNull(message),
        "data" to bamValueOrNull(`data`)
    )

    public companion object {
        public fun fromJson(json: BamValue.ObjectValue?): AdminApiAdminActivateGlobalProductResponse? {
            if (json == null) {
                return null
            }

            return AdminApiAdminActivateGlobalProductResponse(
                code = readDouble(json.fields["code"]),
                message = readString(json.fields["message"]),
                `data` = readObject(json.fields["data"]) {
                    AdminApiAdminActivateGlobalProductData.fromJson(it)
                },
            )
        }
    }
}
