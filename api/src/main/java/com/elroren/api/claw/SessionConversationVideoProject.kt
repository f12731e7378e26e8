/*
 * Converts a video project reference, made of three optional strings, between this data class and
 * a BamValue object. Each camelCase property is paired with a snake_case key.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class SessionConversationVideoProject(
    val projectId: String? = null,
    val groupId: String? = null,
    val videoProjectUri: String? = null,
) : BamJsonSerializable {
    /**
     * These key spellings must match the ones in fromJson. If one changes alone, that field is no
     * longer found when the object is read back.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "project_id" to bamValueOrNull(projectId),
        "group_id" to bamValueOrNull(groupId),
        "video_project_uri" to bamValueOrNull(videoProjectUri)
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): SessionConversationVideoProject? {
            if (json == null) return null
            return SessionConversationVideoProject(
                projectId = readString(json.fields["project_id"]),
                groupId = readString(json.fields["group_id"]),
                videoProjectUri = readString(json.fields["video_project_uri"])
            )
        }
    }
}
