/*
 * Holds the fields of a prompt reference info request: space id, reference id and type, and api,
 * project and avatar bot ids, each optional. toJson writes each field under a snake_case key and
 * fromJson reads the same keys back.
 */
package com.elroren.api.playground_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class PlaygroundGetPromptReferenceInfoRequest(
    val spaceId: String? = null,
    val referenceId: String? = null,
    val referenceType: PlaygroundPromptReferenceType? = null,
    val apiId: String? = null,
    val projectId: String? = null,
    val avatarBotId: String? = null
) : BamJsonSerializable {
    /**
     * referenceType is passed to bamValueOrNull as a PlaygroundPromptReferenceType value, while
     * every other field here is a plain String.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "space_id" to bamValueOrNull(spaceId),
        "reference_id" to bamValueOrNull(referenceId),
        "reference_type" to bamValueOrNull(referenceType),
        "api_id" to bamValueOrNull(apiId),
        "project_id" to bamValueOrNull(projectId),
        "avatar_bot_id" to bamValueOrNull(avatarBotId)
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): PlaygroundGetPromptReferenceInfoRequest? {
            if (json == null) return null
            // reference_type is decoded by PlaygroundPromptReferenceType.fromJson on the raw field
            // value rather than by readString; these keys must match the ones in toJson for a
            // round trip to work.
            return PlaygroundGetPromptReferenceInfoRequest(
                spaceId = readString(json.fields["space_id"]),
                referenceId = readString(json.fields["reference_id"]),
                referenceType = PlaygroundPromptReferenceType.fromJson(json.fields["reference_type"]),
                apiId = readString(json.fields["api_id"]),
                projectId = readString(json.fields["project_id"]),
                avatarBotId = readString(json.fields["avatar_bot_id"])
            )
        }
    }
}
