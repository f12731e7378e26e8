/*
 * Carries the project statistics result and converts it to and from a BamValue object under six
 * snake_case keys. fileUsage and resourceUsage are nested objects, each parsed by its own
 * fromJson, which readObject applies. Three flags are read with readBoolean. statusCostMs is a
 * 64-bit count kept as a String: readInt64 reads it, and bamInt64NumberOrNull writes it back.
 */
package com.elroren.api.ide_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readInt64
import com.elroren.api.readObject

/**
 * Project Statistics Result
 * 
 * @property fileUsage 文件用量信息
 * @property missingGitignore 是否缺少.gitignore
 * @property missingGitdir 是否缺少.git目录
 * @property resourceUsage 资源用量
 * @property isAvailable 是否可用
 * @property statusCostMs 统计耗时毫秒
 */
data class SandboxJsonrpcProjectStatus(
    val fileUsage: SandboxJsonrpcFileUsageInfo? = null,
    val missingGitignore: Boolean? = null,
    val missingGitdir: Boolean? = null,
    val resourceUsage: SandboxJsonrpcResourceUsageInfo? = null,
    val isAvailable: Boolean? = null,
    val statusCostMs: String? = null,
) : BamJsonSerializable {

    /**
     * Each key written here is read under the same name in fromJson. Renaming a key on only one
     * side would leave that field unread when parsing.
     */
    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "file_usage" to bamValueOrNull(fileUsage),
            "missing_gitignore" to bamValueOrNull(missingGitignore),
            "missing_gitdir" to bamValueOrNull(missingGitdir),
            "resource_usage" to bamValueOrNull(resourceUsage),
            "is_available" to bamValueOrNull(isAvailable),
            "status_cost_ms" to bamInt64NumberOrNull(statusCostMs)
        )
    }

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): SandboxJsonrpcProjectStatus? {
            // Null input gives null, so a caller such as the notification parser can pass a
            // missing params object straight through.
            if (json == null) return null
            return SandboxJsonrpcProjectStatus(
                fileUsage = readObject(json.fields["file_usage"]) { v -> SandboxJsonrpcFileUsageInfo.fromJson(v) },
                missingGitignore = readBoolean(json.fields["missing_gitignore"]),
                missingGitdir = readBoolean(json.fields["missing_gitdir"]),
                resourceUsage = readObject(json.fields["resource_usage"]) { v -> SandboxJsonrpcResourceUsageInfo.fromJson(v) },
                isAvailable = readBoolean(json.fields["is_available"]),
                statusCostMs = readInt64(json.fields["status_cost_ms"])
            )
        }
    }
}
