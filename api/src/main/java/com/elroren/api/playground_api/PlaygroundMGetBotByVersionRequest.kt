/*
 * Converts a bot-by-version request between the data class and a BamValue object. toJson writes
 * the bot_versions and space_id keys, and fromJson reads the same two keys back.
 */
package com.elroren.api.playground_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readList
import com.elroren.api.readObject
import com.elroren.api.readString

data class PlaygroundMGetBotByVersionRequest(
        val botVersions: List<PlaygroundBotVersionPair>? = null,
        val spaceId: String? = null) : BamJsonSerializable {

	override fun toJson(): BamValue.ObjectValue = bamObject(
			"bot_versions" to botVersions.bamValueOrNull(),
			"space_id" to spaceId.bamValueOrNull(),)

	companion object {
		// A null object yields null. Each bot_versions element is read as an object and passed to
		// PlaygroundBotVersionPair.fromJson.
		fun fromJson(json: BamValue.ObjectValue?): PlaygroundMGetBotByVersionRequest? {
			if (json == null) return null
			return PlaygroundMGetBotByVersionRequest(readList(json.fields["bot_versions"]) { value -> readObject(value) { PlaygroundBotVersionPair.fromJson(it) } },
				readString(json.fields["space_id"]),)
		}
	}
}
