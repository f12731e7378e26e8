/*
 * Carries an intent's id, prompt, next agent id and session type. It is written to a BAM object
 * under snake_case keys by toJson and rebuilt from one by the companion fromJson, and both use the
 * same key set.
 */
package com.elroren.api.playground_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class BotCommonIntent(
    val intentId: String? = null,
    val prompt: String? = null,
    val nextAgentId: String? = null,
    val sessionType: BotCommonMultiAgentSessionType? = null,
) : BamJsonSerializable {
    /**
     * All four keys are emitted on every call, with the nullable values passed through
     * bamValueOrNull.
     */
    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "intent_id" to intentId.bamValueOrNull(),
            "prompt" to prompt.bamValueOrNull(),
            "next_agent_id" to nextAgentId.bamValueOrNull(),
            "session_type" to sessionType.bamValueOrNull(),
        )
    }

    companion object {
        /**
         * A null object yields null. The strings are read directly, and session_type is delegated
         * to BotCommonMultiAgentSessionType.fromJson, which receives the raw field as it is.
         */
        fun fromJson(json: BamValue.ObjectValue?): BotCommonIntent? {
            if (json == null) {
                return null
            }
            return BotCommonIntent(
                intentId = json.fields["intent_id"].readString(),
                prompt = json.fields["prompt"].readString(),
                nextAgentId = json.fields["next_agent_id"].readString(),
                sessionType = BotCommonMultiAgentSessionType.fromJson(json.fields["session_type"]),
            )
        }
    }
}
