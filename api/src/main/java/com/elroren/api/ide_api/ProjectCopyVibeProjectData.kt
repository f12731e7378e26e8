/*
 * Holds the result of copying a project: basic project info, user info and a task id. toJson
 * writes them under snake_case keys, and fromJson reads the same keys back.
 */
package com.elroren.api.ide_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readObject
import com.elroren.api.readString

data class ProjectCopyVibeProjectData(
    val basicInfo: ProjectVibeProjectInfo? = null,
    val userInfo: ProjectUserInfo? = null,
    val taskId: String? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "basic_info" to bamValueOrNull(basicInfo),
        "user_info" to bamValueOrNull(userInfo),
        "task_id" to bamValueOrNull(taskId)
    )

    companion object {
        // A null object gives a null result. Each nested object goes through readObject to its own
        // type's fromJson, so decoding runs down the tree of types.
        fun fromJson(json: BamValue.ObjectValue?): ProjectCopyVibeProjectData? {
            if (json == null) return null
            return ProjectCopyVibeProjectData(
                basicInfo = readObject(json.fields["basic_info"]) { ProjectVibeProjectInfo.fromJson(it) },
                userInfo = readObject(json.fields["user_info"]) { ProjectUserInfo.fromJson(it) },
                taskId = readString(json.fields["task_id"])
            )
        }
    }
}
