/*
 * Holds the payload that ProjectFetchProjectInfoForSpaceResponse nests under "data": one optional
 * ProjectProjectChatInfo, stored under the "project_info" key.
 */
package com.elroren.api.coze_coding_ide

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readObject

public data class ProjectFetchProjectInfoForSpaceData(
    public val projectInfo: ProjectProjectChatInfo? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "project_info" to bamValueOrNull(projectInfo),
    )

    public companion object {
        // A null object gives null. Any non-null object always gives an instance, even when
        // "project_info" is absent, and then projectInfo is null.
        public fun fromJson(json: BamValue.ObjectValue?): ProjectFetchProjectInfoForSpaceData? {
            val obj = json ?: return null
            return ProjectFetchProjectInfoForSpaceData(
                projectInfo = readObject(obj.fields["project_info"]) { ProjectProjectChatInfo.fromJson(it) },
            )
        }
    }
}
