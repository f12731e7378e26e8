package com.elroren.api.deploy_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.readInt64

/**
 * 获取 project 指定部署记录的关联数据库配置的回滚兼容性
 */
data class PublicDeployCheckRollbackDatabaseRequest(
    val projectId: String? = null,
    val deployHistoryId: String? = null,
) : BamJsonSerializable {
    /**
     * The ids are Strings in Kotlin but are written through bamInt64NumberOrNull, and fromJson
     * reads them back with readInt64.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "project_id" to bamInt64NumberOrNull(projectId),
        "deploy_history_id" to bamInt64NumberOrNull(deployHistoryId),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): PublicDeployCheckRollbackDatabaseRequest? {
            // A null object yields a null request, not a request with null fields.
            if (json == null) return null
            return PublicDeployCheckRollbackDatabaseRequest(
                projectId = readInt64(json.fields["project_id"]),
                deployHistoryId = readInt64(json.fields["deploy_history_id"]),
            )
        }
    }
}
