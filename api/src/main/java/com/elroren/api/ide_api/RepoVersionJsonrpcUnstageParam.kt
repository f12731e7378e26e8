/*
 * Carries the parameters of an unstage request: the project ID, the file paths to unstage and the
 * nested unstage options. toJson writes them under project_id, paths and options, and fromJson
 * reads the same keys back. It parses paths as a list of strings and options through
 * RepoVersionJsonrpcUnstageOptions.fromJson.
 */
package com.elroren.api.ide_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readList
import com.elroren.api.readObject
import com.elroren.api.readString

data class RepoVersionJsonrpcUnstageParam(
    /** 项目ID */
    val projectId: String? = null,
    /** 取消暂存的文件路径 */
    val paths: List<String>? = null,
    /** 取消暂存选项 */
    val options: RepoVersionJsonrpcUnstageOptions? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "project_id" to bamValueOrNull(projectId),
        "paths" to bamValueOrNull(paths),
        "options" to bamValueOrNull(options),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): RepoVersionJsonrpcUnstageParam? {
            if (json == null) return null
            return RepoVersionJsonrpcUnstageParam(
                projectId = readString(json.fields["project_id"]),
                paths = readList(json.fields["paths"]) { readString(it) },
                options = readObject(json.fields["options"]) { RepoVersionJsonrpcUnstageOptions.fromJson(it) },
            )
        }
    }
}
