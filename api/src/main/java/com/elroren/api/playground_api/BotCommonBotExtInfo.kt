/*
 * Converts a set of optional extra bot settings to and from a BamValue object. toJson writes each
 * property under a fixed snake_case key, and the companion fromJson reads the same keys back.
 * Nested answer actions are decoded by BotCommonAnswerActions.fromJson, and each card id by
 * readDouble.
 */
package com.elroren.api.playground_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readDouble
import com.elroren.api.readList
import com.elroren.api.readObject
import com.elroren.api.readString

/**
 * Every property is nullable and defaults to null, so a partial object still builds an instance.
 */
data class BotCommonBotExtInfo(
    val answerActions: BotCommonAnswerActions? = null,
    val cardIds: List<Double>? = null,
    val promptId: Double? = null,
    val botTemplateName: String? = null,
    val useUgcVoice: Boolean? = null,
    val appId: Double? = null,
    val bindingMp: Boolean? = null,
) : BamJsonSerializable {
    /**
     * These keys must match the ones fromJson reads, or a written value will not round-trip.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "answer_actions" to bamValueOrNull(answerActions),
        "card_ids" to bamValueOrNull(cardIds),
        "prompt_id" to bamValueOrNull(promptId),
        "bot_template_name" to bamValueOrNull(botTemplateName),
        "use_ugc_voice" to bamValueOrNull(useUgcVoice),
        "app_id" to bamValueOrNull(appId),
        "binding_mp" to bamValueOrNull(bindingMp),
    )

    companion object {
        // A null input object returns null before any field is read.
        fun fromJson(json: BamValue.ObjectValue?): BotCommonBotExtInfo? = json?.let {
            BotCommonBotExtInfo(
                answerActions = readObject(json.fields["answer_actions"]) { value -> BotCommonAnswerActions.fromJson(value) },
                cardIds = readList(json.fields["card_ids"]) { value -> readDouble(value) },
                promptId = readDouble(json.fields["prompt_id"]),
                botTemplateName = readString(json.fields["bot_template_name"]),
                useUgcVoice = readBoolean(json.fields["use_ugc_voice"]),
                appId = readDouble(json.fields["app_id"]),
                bindingMp = readBoolean(json.fields["binding_mp"]),
            )
        }
    }
}
