/*
 * Holds one session conversation record and converts it to and from a JSON object tree. toJson
 * writes each property under a snake_case key, and fromJson reads the same keys back. The id-like
 * fields are Kotlin strings that go out through bamInt64NumberOrNull and come back through
 * readInt64. Status and run status are decoded by their enums' lookups. Each element of the video
 * project list is decoded by SessionConversationVideoProject.fromJson.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readDouble
import com.elroren.api.readInt64
import com.elroren.api.readList
import com.elroren.api.readObject
import com.elroren.api.readString

/**
 * Every property defaults to null, so a record can be built or decoded with any subset of fields
 * present.
 */
data class SessionConversationSessionConversation(
    val id: String? = null,
    val sessionId: String? = null,
    val taskId: String? = null,
    val productionId: String? = null,
    val name: String? = null,
    val description: String? = null,
    val status: SessionConversationSessionConversationStatus? = null,
    val isPin: Boolean? = null,
    val unreadCnt: Double? = null,
    val creatorUid: String? = null,
    val videoProjectList: List<SessionConversationVideoProject>? = null,
    val runStatus: SessionConversationSessionConversationRunStatus? = null,
) : BamJsonSerializable {
    /**
     * Keys here must match the ones fromJson reads, or a round trip would lose the renamed field.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "id" to bamInt64NumberOrNull(id),
        "session_id" to bamInt64NumberOrNull(sessionId),
        "task_id" to bamInt64NumberOrNull(taskId),
        "production_id" to bamInt64NumberOrNull(productionId),
        "name" to name.bamValueOrNull(),
        "description" to description.bamValueOrNull(),
        "status" to status.bamValueOrNull(),
        "is_pin" to isPin.bamValueOrNull(),
        "unread_cnt" to unreadCnt.bamValueOrNull(),
        "creator_uid" to bamInt64NumberOrNull(creatorUid),
        "video_project_list" to videoProjectList.bamValueOrNull(),
        "run_status" to runStatus.bamValueOrNull(),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): SessionConversationSessionConversation? {
            // A missing object gives a null record, not one with all fields null.
            if (json == null) return null
            // An unknown status or run status code becomes null rather than an error, because the
            // enum lookups return null when nothing matches.
            return SessionConversationSessionConversation(
                id = json.fields["id"].readInt64(),
                sessionId = json.fields["session_id"].readInt64(),
                taskId = json.fields["task_id"].readInt64(),
                productionId = json.fields["production_id"].readInt64(),
                name = json.fields["name"].readString(),
                description = json.fields["description"].readString(),
                status = SessionConversationSessionConversationStatus.fromJson(json.fields["status"]),
                isPin = json.fields["is_pin"].readBoolean(),
                unreadCnt = json.fields["unread_cnt"].readDouble(),
                creatorUid = json.fields["creator_uid"].readInt64(),
                videoProjectList = json.fields["video_project_list"].readList { it.readObject { SessionConversationVideoProject.fromJson(it) } },
                runStatus = SessionConversationSessionConversationRunStatus.fromJson(json.fields["run_status"]),
            )
        }
    }
}
