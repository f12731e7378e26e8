/*
 * Converts an optional space id and space name to and from a BAM object, and toJson and fromJson
 * use the same snake_case keys, so one reads back what the other writes.
 */
package com.elroren.api.coze_space

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class MessageSkillBuilderResumeData(
    val spaceId: String? = null,
    val spaceName: String? = null,
) : BamJsonSerializable {

    override fun toJson(): BamValue.ObjectValue = bamObject(
        "space_id" to bamValueOrNull(value = spaceId),
            "space_name" to bamValueOrNull(value = spaceName),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): MessageSkillBuilderResumeData? {
            // A missing object yields null, not an instance with both fields null.
            if (json == null) {
                return null
            }
            return MessageSkillBuilderResumeData(
                spaceId = readString(value = json.fields["space_id"]),
                    spaceName = readString(value = json.fields["space_name"]),
            )
        }
    }

}
