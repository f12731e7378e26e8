/*
 * Response to the batch interest request, holding a numeric code and a message that round-trip
 * through a BamValue object under "code" and "message".
 */
package com.elroren.api.news_server_go

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readString

/**
 * [批量添加NS兴趣] 回应。
 */
data class CozeUserBatchAddInterestResponse(
	val code: kotlin.Double? = null,
	val message: kotlin.String? = null,
) : BamJsonSerializable {
	override fun toJson(): BamValue.ObjectValue = bamObject(
		"code" to code.bamValueOrNull(),
		"message" to message.bamValueOrNull(),
	)

	companion object {
		// A null object produces null, and the code field is read as a Double, not an integer.
		fun fromJson(json: BamValue.ObjectValue?): CozeUserBatchAddInterestResponse? = json?.let {
			CozeUserBatchAddInterestResponse(
				code = it.fields["code"].readDouble(),
				message = it.fields["message"].readString(),
			)
		}
	}
}
