package com.elroren.api.coze_coding_ide

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.readInt64

/** Open接口 - 获取项目信息请求 */
public data class ProjectOpenGetVibeProjectInfoRequest(
    val projectId: String? = null
) : BamJsonSerializable {

    /**
     * projectId is held as a String but written through bamInt64NumberOrNull and read back with
     * readInt64, so both sides must change together.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "project_id" to bamInt64NumberOrNull(projectId),
    )

    public companion object {
        public fun fromJson(json: BamValue.ObjectValue?): ProjectOpenGetVibeProjectInfoRequest? = when (json) {
            null -> null
            else -> ProjectOpenGetVibeProjectInfoRequest(
                projectId = readInt64(json.fields["project_id"]),
            )
        }
    }
}
