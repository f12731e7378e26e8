/*
 * Holds a mode plus a list of per-action configs and converts them to and from a BamValue object
 * under snake_case keys. On read, the mode goes through the enum lookup, and each nested config is
 * decoded one element at a time through PlaygroundAnswerActionConfig.fromJson.
 */
package com.elroren.api.playground_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readList
import com.elroren.api.readObject

data class PlaygroundAnswerActions(
    val answerActionsMode: PlaygroundAnswerActionsMode? = null,
    val answerActionConfigs: List<PlaygroundAnswerActionConfig>? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "answer_actions_mode" to bamValueOrNull(answerActionsMode),
        "answer_action_configs" to bamValueOrNull(answerActionConfigs)
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): PlaygroundAnswerActions? = json?.let {
            PlaygroundAnswerActions(
                answerActionsMode = PlaygroundAnswerActionsMode.fromJson(it.fields["answer_actions_mode"]),
                answerActionConfigs = readList(it.fields["answer_action_configs"]) { item ->
                    readObject(item) { obj -> PlaygroundAnswerActionConfig.fromJson(obj) }
                }
            )
        }
    }
}
