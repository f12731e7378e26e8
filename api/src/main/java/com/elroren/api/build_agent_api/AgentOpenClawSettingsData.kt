/*
 * Carries an agent project's OpenClaw settings to and from the BamValue wire format. toJson writes
 * each property under its snake_case key, and the companion fromJson reads the same keys back. It
 * hands the nested model, version and channel objects to those types' own fromJson. Both methods
 * must use matching keys, so renaming a key on only one side breaks round trips. updatedAt is a
 * String in Kotlin but travels as an int64 number.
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
import com.elroren.api.readList
import com.elroren.api.readObject
import com.elroren.api.readString

data class AgentOpenClawSettingsData(
    /** @key project_id */
    val projectId: String? = null,
    /** @key project_type */
    val projectType: Double? = null,
    /** @key model */
    val model: AgentOpenClawModelSetting? = null,
    /** @key version */
    val version: AgentOpenClawVersionSetting? = null,
    /** @key channels */
    val channels: List<AgentOpenClawChannel>? = null,
    /**
     * Sent and read as an int64 number.
     * @key updated_at
     */
    val updatedAt: String? = null,
    /** @key is_new_project */
    val isNewProject: Boolean? = null,
) : BamJsonSerializable {
    /**
     * Only updated_at uses bamInt64NumberOrNull, which pairs with readInt64 in fromJson so that
     * the String value is written as a number.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "project_id" to bamValueOrNull(projectId),
        "project_type" to bamValueOrNull(projectType),
        "model" to bamValueOrNull(model),
        "version" to bamValueOrNull(version),
        "channels" to bamValueOrNull(channels),
        "updated_at" to bamInt64NumberOrNull(updatedAt),
        "is_new_project" to bamValueOrNull(isNewProject)
    )
    companion object {
        // A null object gives null instead of an instance; otherwise each field is read on its own
        // from json.fields, and channels elements are decoded one by one through
        // AgentOpenClawChannel.fromJson.
        fun fromJson(json: BamValue.ObjectValue?): AgentOpenClawSettingsData? {
            if (json == null) return null
            return AgentOpenClawSettingsData(
                projectId = json.fields["project_id"].readString(),
                projectType = json.fields["project_type"].readDouble(),
                model = json.fields["model"].readObject { AgentOpenClawModelSetting.fromJson(it) },
                version = json.fields["version"].readObject { AgentOpenClawVersionSetting.fromJson(it) },
                channels = json.fields["channels"].readList { value -> value.readObject { AgentOpenClawChannel.fromJson(it) } },
                updatedAt = json.fields["updated_at"].readInt64(),
                isNewProject = json.fields["is_new_project"].readBoolean()
            )
        }
    }
}
