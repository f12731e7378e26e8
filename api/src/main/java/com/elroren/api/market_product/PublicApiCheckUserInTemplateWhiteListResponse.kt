/*
 * Response envelope for the template whitelist check, holding a numeric code, a message and a
 * nested data object. toJson writes all three keys and passes each value through bamValueOrNull.
 * fromJson reads each value back from the same key name.
 */
package com.elroren.api.market_product

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject
import com.elroren.api.readString

data class PublicApiCheckUserInTemplateWhiteListResponse(
	val code: Double? = null,
	val message: String? = null,
	val data: PublicApiCheckUserInTemplateWhiteListData? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
		"code" to code.bamValueOrNull(),
		"message" to message.bamValueOrNull(),
		"data" to data.bamValueOrNull()
	)

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): PublicApiCheckUserInTemplateWhiteListResponse? {
            if (json == null) return null
            return PublicApiCheckUserInTemplateWhiteListResponse(
				code = readDouble(json.fields["code"]),
				message = readString(json.fields["message"]),
				data = readObject(json.fields["data"]) { PublicApiCheckUserInTemplateWhiteListData.fromJson(it) }
            )
        }
    }
}
