/*
 * Describes a category of task examples: its id, name, job-recommendation flag and text, ability
 * type and list of scene ids. It converts to and from a BamValue object with snake_case keys.
 */
package com.elroren.api.coze_space

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readList
import com.elroren.api.readString

data class TaskTaskExampleCategory(
    val id: String? = null,
    val name: String? = null,
    val isJobRecommend: Boolean? = null,
    val recommendContent: String? = null,
    val abilityType: CommonAbilityType? = null,
    val sceneIds: List<String>? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "id" to bamValueOrNull(id),
        "name" to bamValueOrNull(name),
        "is_job_recommend" to bamValueOrNull(isJobRecommend),
        "recommend_content" to bamValueOrNull(recommendContent),
        "ability_type" to bamValueOrNull(abilityType),
        "scene_ids" to bamValueOrNull(sceneIds)
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): TaskTaskExampleCategory? {
            val values = json ?: return null
            // Arguments are positional, and id, name and recommend_content are all String?, so a
            // constructor reorder must be mirrored here or the strings land in the wrong fields.
            return TaskTaskExampleCategory(
                readString(values.fields["id"]),
                readString(values.fields["name"]),
                readBoolean(values.fields["is_job_recommend"]),
                readString(values.fields["recommend_content"]),
                CommonAbilityType.fromJson(values.fields["ability_type"]),
                readList(values.fields["scene_ids"]) { readString(it) }
            )
        }
    }
}
