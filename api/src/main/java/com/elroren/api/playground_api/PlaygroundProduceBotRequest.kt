/*
 * Carries the inputs of a request to produce a bot in a space and converts them to and from a JSON
 * object. Each property maps to one snake_case key, and toJson writes the same ten keys that
 * fromJson reads, so a change to a key name must be made in both places. Every property is
 * optional and defaults to null.
 */
package com.elroren.api.playground_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readList
import com.elroren.api.readString

data class PlaygroundProduceBotRequest(
    val spaceId: String? = null,
    val name: String? = null,
    val description: String? = null,
    val iconUrl: String? = null,
    val iconUri: String? = null,
    val prompt: String? = null,
    val pluginApis: String? = null,
    val prologue: String? = null,
    val suggestedQuestions: List<String>? = null,
    val botSource: PlaygroundBotSourceForNl2Bot? = null,
) : BamJsonSerializable {
    /**
     * iconUrl and iconUri are sent under two separate keys, and pluginApis is sent as one string,
     * not as a list.
     */
    override fun toJson(): BamValue.ObjectValue =
        bamObject(
            "space_id" to bamValueOrNull(spaceId),
            "name" to bamValueOrNull(name),
            "description" to bamValueOrNull(description),
            "icon_url" to bamValueOrNull(iconUrl),
            "icon_uri" to bamValueOrNull(iconUri),
            "prompt" to bamValueOrNull(prompt),
            "plugin_apis" to bamValueOrNull(pluginApis),
            "prologue" to bamValueOrNull(prologue),
            "suggested_questions" to bamValueOrNull(suggestedQuestions),
            "bot_source" to bamValueOrNull(botSource),
        )
    companion object {
        // A null input object gives null rather than a request with every field null.
        fun fromJson(json: BamValue.ObjectValue?): PlaygroundProduceBotRequest? = json?.let {
            // suggested_questions is read item by item through readList with readString for each
            // item, while bot_source is passed whole to PlaygroundBotSourceForNl2Bot.fromJson.
            PlaygroundProduceBotRequest(
                spaceId = readString(it.fields["space_id"]),
                name = readString(it.fields["name"]),
                description = readString(it.fields["description"]),
                iconUrl = readString(it.fields["icon_url"]),
                iconUri = readString(it.fields["icon_uri"]),
                prompt = readString(it.fields["prompt"]),
                pluginApis = readString(it.fields["plugin_apis"]),
                prologue = readString(it.fields["prologue"]),
                suggestedQuestions = readList(it.fields["suggested_questions"]) { v -> readString(v) },
                botSource = PlaygroundBotSourceForNl2Bot.fromJson(it.fields["bot_source"]),
            )
        }
    }
}
