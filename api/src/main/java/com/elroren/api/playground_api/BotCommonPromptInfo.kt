/*
 * Holds a bot's prompt text, prompt mode and prefix-prompt details, and converts them to and from
 * a BAM object. toJson and fromJson use the same three snake_case keys.
 */
package com.elroren.api.playground_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readObject
import com.elroren.api.readString

data class BotCommonPromptInfo(
	val prompt: String? = null,
	val promptMode: BotCommonPromptMode? = null,
	val prefixPromptInfo: BotCommonPrefixPromptInfo? = null,
) : BamJsonSerializable {
	override fun toJson(): BamValue.ObjectValue = bamObject(
	    "prompt" to bamValueOrNull(prompt),
	    "prompt_mode" to bamValueOrNull(promptMode),
	    "prefix_prompt_info" to bamValueOrNull(prefixPromptInfo),
	)

	companion object {
		// A null object gives null. A prompt_mode value that matches no enum entry also decodes to
		// null through the enum's own lookup.
		fun fromJson(json: BamValue.ObjectValue?): BotCommonPromptInfo? =
		    if (json == null) null else BotCommonPromptInfo(
	        prompt = readString(json.fields["prompt"]),
	        promptMode = BotCommonPromptMode.fromJson(json.fields["prompt_mode"]),
	        prefixPromptInfo = readObject(json.fields["prefix_prompt_info"]) { BotCommonPrefixPromptInfo.fromJson(it) },
	)
	}
}
