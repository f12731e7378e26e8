/*
 * Models a packaging request with an optional project id, auto-commit switch and base path. toJson
 * writes the three fields under snake_case keys, and fromJson reads the same keys back, using
 * readBoolean for the switch and readString for the other two fields.
 */
package com.elroren.api.sandbox_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readString

/**
 * 项目打包请求
 */
data class CozeCodingCozeCodingPackageRequest(
    /**
     * 项目 ID
     */
    val projectId: String? = null,
    /**
     * 可选，是否关闭自动提交
     */
    val disableAutoCommit: Boolean? = null,
    /**
     * 可选，打包的基础路径
     */
    val basePath: String? = null,
) : BamJsonSerializable {
    /**
     * The disableAutoCommit Boolean and the two strings all go through bamValueOrNull under
     * snake_case keys.
     */
    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "project_id" to bamValueOrNull(this.projectId),
            "disable_auto_commit" to bamValueOrNull(this.disableAutoCommit),
            "base_path" to bamValueOrNull(this.basePath),
        )
    }

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): CozeCodingCozeCodingPackageRequest? {
            // A null object returns null, so callers must handle a missing request object
            // separately from a request whose fields are all absent.
            if (json == null) return null
            return CozeCodingCozeCodingPackageRequest(
                projectId = readString(json.fields["project_id"]),
                disableAutoCommit = readBoolean(json.fields["disable_auto_commit"]),
                basePath = readString(json.fields["base_path"]),
            )
        }
    }
}
