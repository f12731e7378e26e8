/*
 * Describes a new task-example category and converts it to and from a BamValue object. It holds
 * the category's name, ability type and ordering index, plus the job and scene ids linked to it.
 */
package com.elroren.api.coze_space

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readList
import com.elroren.api.readString

data class AdminCreateTaskExampleCategoryRequest(
    val name: String? = null,
    val abilityType: CommonAbilityType? = null,
    val index: Double? = null,
    val jobIds: List<String>? = null,
    val sceneIds: List<String>? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "name" to name.bamValueOrNull(),
        "ability_type" to abilityType.bamValueOrNull(),
        "index" to index.bamValueOrNull(),
        "job_ids" to jobIds.bamValueOrNull(),
        "scene_ids" to sceneIds.bamValueOrNull()
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): AdminCreateTaskExampleCategoryRequest? {
            if (json == null) return null
            return AdminCreateTaskExampleCategoryRequest(
                name = json.fields["name"].readString(),
                abilityType = CommonAbilityType.fromJson(json.fields["ability_type"]),
                index = json.fields["index"].readDouble(),
                jobIds = json.fields["job_ids"].readList { it.readString() },
                sceneIds = json.fields["scene_ids"].readList { it.readString() }
            )
        }
    }
}
