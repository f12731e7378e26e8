/*
 * Carries one server message of the build agent API and maps it to and from a BAM object with
 * snake_case keys. toJson and fromJson use the same fifteen keys, so a message written by one
 * reads back through the other. The nested content and project_meta objects are handed to the
 * toJson and fromJson of their own types. Every field is nullable with a null default, so a partly
 * filled message can be built or decoded.
 */
package com.elroren.api.build_agent_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readDouble
import com.elroren.api.readInt64
import com.elroren.api.readObject
import com.elroren.api.readString

data class ServerServerMessage(
    val type: String? = null,
    val sessionId: String? = null,
    val queryMsgId: String? = null,
    val replyId: String? = null,
    val msgId: String? = null,
    val sequenceId: Double? = null,
    val finish: Boolean? = null,
    val conversationId: String? = null,
    val projectId: String? = null,
    val roundNo: String? = null,
    val content: ServerServerMessageContent? = null,
    val projectMeta: ServerProjectMeta? = null,
    val logId: String? = null,
    val assistantId: String? = null,
    val version: String? = null
) : BamJsonSerializable {
    /**
     * Every field goes through bamValueOrNull except round_no, which is a String in Kotlin but is
     * written with bamInt64NumberOrNull.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "type" to bamValueOrNull(type),
        "session_id" to bamValueOrNull(sessionId),
        "query_msg_id" to bamValueOrNull(queryMsgId),
        "reply_id" to bamValueOrNull(replyId),
        "msg_id" to bamValueOrNull(msgId),
        "sequence_id" to bamValueOrNull(sequenceId),
        "finish" to bamValueOrNull(finish),
        "conversation_id" to bamValueOrNull(conversationId),
        "project_id" to bamValueOrNull(projectId),
        "round_no" to bamInt64NumberOrNull(roundNo),
        "content" to bamValueOrNull(content),
        "project_meta" to bamValueOrNull(projectMeta),
        "log_id" to bamValueOrNull(logId),
        "assistant_id" to bamValueOrNull(assistantId),
        "version" to bamValueOrNull(version)
    )
    companion object {
        // A null object yields null rather than an empty message. Otherwise each key is read with
        // the helper for its Kotlin type. round_no uses readInt64 to mirror the Int64 writer in
        // toJson, and the two nested objects go through readObject with their own decoders.
        fun fromJson(json: BamValue.ObjectValue?): ServerServerMessage? = json?.let { data -> ServerServerMessage(
            type = readString(data.fields["type"]),
            sessionId = readString(data.fields["session_id"]),
            queryMsgId = readString(data.fields["query_msg_id"]),
            replyId = readString(data.fields["reply_id"]),
            msgId = readString(data.fields["msg_id"]),
            sequenceId = readDouble(data.fields["sequence_id"]),
            finish = readBoolean(data.fields["finish"]),
            conversationId = readString(data.fields["conversation_id"]),
            projectId = readString(data.fields["project_id"]),
            roundNo = readInt64(data.fields["round_no"]),
            content = readObject(data.fields["content"]) { ServerServerMessageContent.fromJson(it) },
            projectMeta = readObject(data.fields["project_meta"]) { ServerProjectMeta.fromJson(it) },
            logId = readString(data.fields["log_id"]),
            assistantId = readString(data.fields["assistant_id"]),
            version = readString(data.fields["version"])
        ) }
    }
}
