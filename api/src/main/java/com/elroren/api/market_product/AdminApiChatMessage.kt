/*
 * Carries one chat exchange (user input, bot answer and score) and converts it to and from a
 * BamValue object under the keys user_input, bot_answer and score.
 */
package com.elroren.api.market_product

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class AdminApiChatMessage(
	val userInput: String? = null,
	val botAnswer: String? = null,
	val score: String? = null,
) : BamJsonSerializable {
	override fun toJson(): BamValue.ObjectValue = bamObject(
		"user_input" to bamValueOrNull(userInput),
		"bot_answer" to bamValueOrNull(botAnswer),
		"score" to bamValueOrNull(score),
	)

	companion object {
		fun fromJson(json: BamValue.ObjectValue?): AdminApiChatMessage? {
			// A null object gives a null message; otherwise readString reads each field, so score
			// stays text, not a number.
			if (json == null) return null
			return AdminApiChatMessage(
				userInput = readString(json.fields["user_input"]),
				botAnswer = readString(json.fields["bot_answer"]),
				score = readString(json.fields["score"]),
			)
		}
	}
}
