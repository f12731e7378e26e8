/*
 * Response to adding an interest: a numeric code and a message, written to and read from a
 * BamValue object with the same keys in both directions.
 */
package com.elroren.api.news_server_go

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readString

/**
 * [添加NS兴趣] 回应。
 */
data class CozeUserAddInterestResponse(
	val code: kotlin.Double? = null,
	val message: kotlin.String? = null,
) : BamJsonSerializable {
	override fun toJson(): BamValue.ObjectValue = bamObject(
		"code" to code.bamValueOrNull(),
		"message" to message.bamValueOrNull(),
	)

	companion object {
		// Null input gives a null response, not a default instance.
		fun fromJson(json: BamValue.ObjectValue?): CozeUserAddInterestResponse? = json?.let {
			CozeUserAddInterestResponse(
				code = it.fields["code"].readDouble(),
				message = it.fields["message"].readString(),
			)
		}
	}
}
