/*
 * Converts the consumption record of a chat message, made of a nested token cost, a time and a
 * workload, to and from a Bam JSON object, delegating the nested token cost to
 * ServerTokenCost.fromJson.
 */
package com.elroren.api.build_agent_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readObject
import com.elroren.api.readString

data class ChatChatMessageConsume(
    val tokenCost: ServerTokenCost? = null,
    val time: String? = null,
    val workload: String? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "token_cost" to bamValueOrNull(this.tokenCost),
            "time" to bamInt64NumberOrNull(this.time),
            "workload" to bamValueOrNull(this.workload)
        )
    }
    companion object {
        fun fromJson(json: BamValue.ObjectValue?): ChatChatMessageConsume? {
            val source = json ?: return null
            return ChatChatMessageConsume(
                tokenCost = readObject(source.fields["token_cost"]) { value -> ServerTokenCost.fromJson(value) },
                time = readInt64(source.fields["time"]),
                workload = readString(source.fields["workload"])
            )
        }
    }
}
