/*
 * Response envelope for the plain whitelist check, with the same shape as the template check's
 * response: a code, a message and a nested PublicApiCheckWhitelistData. Both directions use the
 * keys code, message and data.
 */
package com.elroren.api.market_product

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject
import com.elroren.api.readString

data class PublicApiCheckWhitelistResponse(
	val code: Double? = null,
	val message: String? = null,
	val data: PublicApiCheckWhitelistData? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
		"code" to code.bamValueOrNull(),
		"message" to message.bamValueOrNull(),
		"data" to data.bamValueOrNull()
	)

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): PublicApiCheckWhitelistResponse? {
            if (json == null) return null
            return PublicApiCheckWhitelistResponse(
				code = readDouble(json.fields["code"]),
				message = readString(json.fields["message"]),
				data = readObject(json.fields["data"]) { PublicApiCheckWhitelistData.fromJson(it) }
            )
        }
    }
}
