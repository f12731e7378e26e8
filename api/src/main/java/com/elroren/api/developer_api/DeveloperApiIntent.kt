/*
 * Carries one intent record, made of an intent id, a prompt and the id of the next agent, between
 * Kotlin and a BamValue object with snake_case keys.
 */
package com.elroren.api.developer_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

/**
 * All three fields are optional strings that default to null.
 */
data class DeveloperApiIntent(
    val intentId: String? = null,
    val prompt: String? = null,
    val nextAgentId: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "intent_id" to bamValueOrNull(intentId),
        "prompt" to bamValueOrNull(prompt),
        "next_agent_id" to bamValueOrNull(nextAgentId),
    )

    companion object {
        // A null object gives null; otherwise an intent is always built, even when every key is
        // absent.
        fun fromJson(json: BamValue.ObjectValue?): DeveloperApiIntent? = json?.let {
            DeveloperApiIntent(
                intentId = readString(it.fields["intent_id"]),
                prompt = readString(it.fields["prompt"]),
                nextAgentId = readString(it.fields["next_agent_id"]),
            )
        }
    }
}
