/*
 * Converts a record of six categorised lists of chat messages to and from a BamValue object.
 * toJson writes each list under a snake_case key. fromJson reads the same keys back and hands each
 * list element to AdminApiChatMessage.fromJson, so the two key sets must stay identical for a
 * round trip.
 */
package com.elroren.api.market_product

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readList
import com.elroren.api.readObject

data class AdminApiChatDetail(
	val identityAwareness: List<AdminApiChatMessage>? = null,
	val functionAwareness: List<AdminApiChatMessage>? = null,
	val irrelevantChat: List<AdminApiChatMessage>? = null,
	val positiveFunction: List<AdminApiChatMessage>? = null,
	val negativeFunction: List<AdminApiChatMessage>? = null,
	val exception: List<AdminApiChatMessage>? = null,
) : BamJsonSerializable {
	/**
	 * Each key string here must match the one read in fromJson; renaming only one side breaks
	 * round trips for that category.
	 */
	override fun toJson(): BamValue.ObjectValue = bamObject(
		"identity_awareness" to bamValueOrNull(identityAwareness),
		"function_awareness" to bamValueOrNull(functionAwareness),
		"irrelevant_chat" to bamValueOrNull(irrelevantChat),
		"positive_function" to bamValueOrNull(positiveFunction),
		"negative_function" to bamValueOrNull(negativeFunction),
		"exception" to bamValueOrNull(exception),
	)

	companion object {
		fun fromJson(json: BamValue.ObjectValue?): AdminApiChatDetail? {
			// A null input yields null rather than a detail with every list unset, so callers can
			// tell an absent object from an empty one.
			if (json == null) return null
			// Every category is decoded the same way: the raw value under its key goes to
			// readList, and readObject unwraps each element for AdminApiChatMessage.fromJson.
			return AdminApiChatDetail(
				identityAwareness = readList(json.fields["identity_awareness"]) { value ->
					readObject(value) { AdminApiChatMessage.fromJson(it) }
				},
				functionAwareness = readList(json.fields["function_awareness"]) { value ->
					readObject(value) { AdminApiChatMessage.fromJson(it) }
				},
				irrelevantChat = readList(json.fields["irrelevant_chat"]) { value ->
					readObject(value) { AdminApiChatMessage.fromJson(it) }
				},
				positiveFunction = readList(json.fields["positive_function"]) { value ->
					readObject(value) { AdminApiChatMessage.fromJson(it) }
				},
				negativeFunction = readList(json.fields["negative_function"]) { value ->
					readObject(value) { AdminApiChatMessage.fromJson(it) }
				},
				exception = readList(json.fields["exception"]) { value ->
					readObject(value) { AdminApiChatMessage.fromJson(it) }
				},
			)
		}
	}
}
