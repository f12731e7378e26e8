/*
 * Response to the draft clean-up request, carrying only a numeric code and a message, with no data
 * field. toJson and fromJson use the same two keys.
 */
package com.elroren.api.market_product

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readString

data class PublicApiCleanSkillDraftResponse(
	val code: Double? = null,
	val message: String? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
		"code" to code.bamValueOrNull(),
		"message" to message.bamValueOrNull()
	)

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): PublicApiCleanSkillDraftResponse? {
            if (json == null) return null
            return PublicApiCleanSkillDraftResponse(
				code = readDouble(json.fields["code"]),
				message = readString(json.fields["message"])
            )
        }
    }
}
