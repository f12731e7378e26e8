/*
 * Carries a space's id and name across the BamValue boundary, with space_id kept as a String in
 * Kotlin but written and read through the int64 helpers.
 */
package com.elroren.api.coze_space_agent

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readString

data class AgentSkillBuilderResumeData(
    val spaceId: String? = null,
    val spaceName: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "space_id" to bamInt64NumberOrNull(spaceId),
        "space_name" to bamValueOrNull(spaceName),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): AgentSkillBuilderResumeData? {
            // Only a null input gives null; any non-null object yields an instance.
            if (json == null) return null
            return AgentSkillBuilderResumeData(
                spaceId = json.fields["space_id"].readInt64(),
                spaceName = json.fields["space_name"].readString(),
            )
        }
    }
}
