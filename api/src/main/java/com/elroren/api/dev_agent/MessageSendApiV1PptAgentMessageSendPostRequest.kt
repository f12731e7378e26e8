/*
 * Builds and parses a message envelope with the fields jsonrpc, id, method and a nested
 * OpenapiMessageSendParams. toJson writes the four keys, and fromJson reads them back positionally
 * in constructor order. The id is held as a String but goes through bamInt64NumberOrNull and
 * readInt64, unlike the other strings, and params is parsed by passing the nested object to
 * OpenapiMessageSendParams.fromJson inside readObject.
 */
package com.elroren.api.dev_agent

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readObject
import com.elroren.api.readString

data class MessageSendApiV1PptAgentMessageSendPostRequest(val jsonrpc: String? = null, val id: String? = null, val method: String? = null, val params: OpenapiMessageSendParams? = null) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue {
        return bamObject("jsonrpc" to bamValueOrNull(jsonrpc),
            "id" to bamInt64NumberOrNull(id),
            "method" to bamValueOrNull(method),
            "params" to bamValueOrNull(params))
    }

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): MessageSendApiV1PptAgentMessageSendPostRequest? {
            if (json == null) {
                return null
            }
            return MessageSendApiV1PptAgentMessageSendPostRequest(
                json.fields["jsonrpc"].readString(),
                json.fields["id"].readInt64(),
                json.fields["method"].readString(),
                json.fields["params"].readObject { OpenapiMessageSendParams.fromJson(it) },
            )
        }
    }
}
