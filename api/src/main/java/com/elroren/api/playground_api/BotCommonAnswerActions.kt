/*
 * Groups an answer-actions mode with a list of action configs and converts both to and from JSON.
 */
package com.elroren.api.playground_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readList
import com.elroren.api.readObject

data class BotCommonAnswerActions(
    val answerActionsMode: BotCommonAnswerActionsMode? = null,
    val answerActionConfigs: List<BotCommonAnswerActionConfig>? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "answer_actions_mode" to bamValueOrNull(answerActionsMode),
        "answer_action_configs" to bamValueOrNull(answerActionConfigs),
    )

    companion object {
        // Each list element goes through readObject and BotCommonAnswerActionConfig.fromJson, so
        // this one call builds the whole nested chain down to trigger rules and icons. The mode
        // and the list are read independently of each other.
        fun fromJson(json: BamValue.ObjectValue?): BotCommonAnswerActions? {
            if (json == null) return null
            return BotCommonAnswerActions(
                answerActionsMode = BotCommonAnswerActionsMode.fromJson(json.fields["answer_actions_mode"]),
                answerActionConfigs = json.fields["answer_action_configs"].readList { value -> value.readObject { BotCommonAnswerActionConfig.fromJson(it) } },
            )
        }
    }
}
