/*
 * Carries the status code and message returned after marking the opening feedback as shown, and
 * converts between this class and a BamValue object keyed by "code" and "message".
 */
package com.elroren.api.news_server_go

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readString

/**
 * [標記已展示開場反饋] 回應。
 */
data class CozeTopicMarkShowedOpeningFeedbackResponse(
	val code: kotlin.Double? = null,
	val message: kotlin.String? = null,
) : BamJsonSerializable {
	override fun toJson(): BamValue.ObjectValue = bamObject(
		"code" to code.bamValueOrNull(),
		"message" to message.bamValueOrNull(),
	)

	companion object {
		// A null input object yields null rather than an empty response.
		fun fromJson(json: BamValue.ObjectValue?): CozeTopicMarkShowedOpeningFeedbackResponse? = json?.let {
			CozeTopicMarkShowedOpeningFeedbackResponse(
				code = it.fields["code"].readDouble(),
				message = it.fields["message"].readString(),
			)
		}
	}
}
