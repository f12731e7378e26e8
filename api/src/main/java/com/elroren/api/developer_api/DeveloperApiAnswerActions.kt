/*
 * Converts the answer-actions settings to and from a BamValue object. Both fields are nullable and
 * use snake_case keys on the wire.
 */
package com.elroren.api.developer_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readList
import com.elroren.api.readObject

data class DeveloperApiAnswerActions(
    val answerActionsMode: DeveloperApiAnswerActionsMode? = null,
    val answerActionConfigs: List<DeveloperApiAnswerActionConfig>? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "answer_actions_mode" to bamValueOrNull(answerActionsMode),
        "answer_action_configs" to bamValueOrNull(answerActionConfigs),
    )

    companion object {
        // A null object gives null. The mode is found by the enum's wire-value match. Each list
        // element is read as an object and passed to DeveloperApiAnswerActionConfig.fromJson.
        fun fromJson(json: BamValue.ObjectValue?): DeveloperApiAnswerActions? = json?.let {
            DeveloperApiAnswerActions(
                answerActionsMode = DeveloperApiAnswerActionsMode.fromJson(it.fields["answer_actions_mode"]),
                answerActionConfigs = readList(it.fields["answer_action_configs"]) { value -> readObject(value) { json -> DeveloperApiAnswerActionConfig.fromJson(json) } },
            )
        }
    }
}
