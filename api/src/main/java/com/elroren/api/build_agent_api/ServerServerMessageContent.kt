/*
 * Converts one server message payload between a Kotlin value and a BamValue object, with one
 * optional snake_case key per field. toJson writes all twenty-one keys, passing each field through
 * bamValueOrNull. fromJson reads the same keys back, using readString for the two text fields and
 * readObject plus the matching detail type's fromJson for the rest. The key names in the two
 * methods must match, so that a value written by toJson can be read back by fromJson.
 */
package com.elroren.api.build_agent_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readObject
import com.elroren.api.readString

/**
 * Each field defaults to null, so callers set only the parts a given message carries. The last
 * four fields share ServerProjectNotifyDetail, so only the JSON key tells them apart. Nothing in
 * this class checks how many fields are set at once.
 */
data class ServerServerMessageContent(
    val answer: String? = null,
    val thinking: String? = null,
    val toolRequest: ServerToolRequestDetail? = null,
    val toolProcess: ServerToolProcessDetail? = null,
    val toolResponse: ServerToolResponseDetail? = null,
    val deploy: ServerDeployDetail? = null,
    val version: ServerVersionDetail? = null,
    val messageStart: ServerMessageStartDetail? = null,
    val messageEnd: ServerMessageEndDetail? = null,
    val context: ServerMessageContextDetail? = null,
    val sessionChanged: ServerSessionChangedDetail? = null,
    val error: ServerErrorDetail? = null,
    val messageEnqueued: ServerMessageEnqueuedDetail? = null,
    val ack: ServerAckDetail? = null,
    val conversationChanged: ServerConversationChangedDetail? = null,
    val settingChanged: ServerSettingChangedDetail? = null,
    val queueChanged: ServerQueueChangedDetail? = null,
    val collaboratorChanged: ServerProjectNotifyDetail? = null,
    val projectInvitation: ServerProjectNotifyDetail? = null,
    val projectChange: ServerProjectNotifyDetail? = null,
    val projectCollaboratorJoin: ServerProjectNotifyDetail? = null
) : BamJsonSerializable {
    /**
     * Builds a single object holding every key, whether or not its field is set; how a null field
     * appears in the output depends on bamValueOrNull. When adding a field, add its key here and
     * in fromJson under the same name.
     */
    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "answer" to answer.bamValueOrNull(),
            "thinking" to thinking.bamValueOrNull(),
            "tool_request" to toolRequest.bamValueOrNull(),
            "tool_process" to toolProcess.bamValueOrNull(),
            "tool_response" to toolResponse.bamValueOrNull(),
            "deploy" to deploy.bamValueOrNull(),
            "version" to version.bamValueOrNull(),
            "message_start" to messageStart.bamValueOrNull(),
            "message_end" to messageEnd.bamValueOrNull(),
            "context" to context.bamValueOrNull(),
            "session_changed" to sessionChanged.bamValueOrNull(),
            "error" to error.bamValueOrNull(),
            "message_enqueued" to messageEnqueued.bamValueOrNull(),
            "ack" to ack.bamValueOrNull(),
            "conversation_changed" to conversationChanged.bamValueOrNull(),
            "setting_changed" to settingChanged.bamValueOrNull(),
            "queue_changed" to queueChanged.bamValueOrNull(),
            "collaborator_changed" to collaboratorChanged.bamValueOrNull(),
            "project_invitation" to projectInvitation.bamValueOrNull(),
            "project_change" to projectChange.bamValueOrNull(),
            "project_collaborator_join" to projectCollaboratorJoin.bamValueOrNull()
        )
    }

    /**
     * fromJson lives on the companion so the deserialiser can be called as
     * ServerServerMessageContent.fromJson without an instance. The nested detail readers are
     * called the same way.
     */
    companion object {
        fun fromJson(json: BamValue.ObjectValue?): ServerServerMessageContent? {
            // A null input object gives a null result rather than a content with every field
            // empty. Callers must therefore handle null.
            json ?: return null
            // Each field is read by key from json.fields, a map lookup, so an absent key passes
            // null to its reader. For example, input holding only "answer" looks up twenty other
            // keys that all come back null. Any key the code does not name is ignored. The four
            // ServerProjectNotifyDetail fields reuse the same parser on different keys, so a wrong
            // key here silently fills the wrong field.
            return ServerServerMessageContent(
                answer = readString(json.fields["answer"]),
                thinking = readString(json.fields["thinking"]),
                toolRequest = readObject(json.fields["tool_request"]) { ServerToolRequestDetail.fromJson(it) },
                toolProcess = readObject(json.fields["tool_process"]) { ServerToolProcessDetail.fromJson(it) },
                toolResponse = readObject(json.fields["tool_response"]) { ServerToolResponseDetail.fromJson(it) },
                deploy = readObject(json.fields["deploy"]) { ServerDeployDetail.fromJson(it) },
                version = readObject(json.fields["version"]) { ServerVersionDetail.fromJson(it) },
                messageStart = readObject(json.fields["message_start"]) { ServerMessageStartDetail.fromJson(it) },
                messageEnd = readObject(json.fields["message_end"]) { ServerMessageEndDetail.fromJson(it) },
                context = readObject(json.fields["context"]) { ServerMessageContextDetail.fromJson(it) },
                sessionChanged = readObject(json.fields["session_changed"]) { ServerSessionChangedDetail.fromJson(it) },
                error = readObject(json.fields["error"]) { ServerErrorDetail.fromJson(it) },
                messageEnqueued = readObject(json.fields["message_enqueued"]) { ServerMessageEnqueuedDetail.fromJson(it) },
                ack = readObject(json.fields["ack"]) { ServerAckDetail.fromJson(it) },
                conversationChanged = readObject(json.fields["conversation_changed"]) { ServerConversationChangedDetail.fromJson(it) },
                settingChanged = readObject(json.fields["setting_changed"]) { ServerSettingChangedDetail.fromJson(it) },
                queueChanged = readObject(json.fields["queue_changed"]) { ServerQueueChangedDetail.fromJson(it) },
                collaboratorChanged = readObject(json.fields["collaborator_changed"]) { ServerProjectNotifyDetail.fromJson(it) },
                projectInvitation = readObject(json.fields["project_invitation"]) { ServerProjectNotifyDetail.fromJson(it) },
                projectChange = readObject(json.fields["project_change"]) { ServerProjectNotifyDetail.fromJson(it) },
                projectCollaboratorJoin = readObject(json.fields["project_collaborator_join"]) { ServerProjectNotifyDetail.fromJson(it) },
            )
        }
    }
}
