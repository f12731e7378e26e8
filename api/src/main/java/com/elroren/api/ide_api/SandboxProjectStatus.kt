/*
 * Holds the project status reported by the sandbox: file usage, resource usage, availability,
 * missing git markers and the cost of the status check. fromJson builds it from a BamValue object
 * and passes the two nested objects through readObject to SandboxFileUsageInfo.fromJson and
 * SandboxResourceUsageInfo.fromJson. toJson writes each field back under the same snake_case key.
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
 * ProjectStatus 当前项目文件和资源使用情况
 */
data class SandboxProjectStatus(
    val fileUsage: SandboxFileUsageInfo? = null,
    val missingGitignore: Boolean? = null,
    val missingGitdir: Boolean? = null,
    val resourceUsage: SandboxResourceUsageInfo? = null,
    val isAvailable: Boolean? = null,
    val statusCostMs: String? = null
) : BamJsonSerializable {
    companion object {
        /**
         * A null object yields null; status_cost_ms is read with readInt64 into a String field,
         * which toJson returns through bamInt64NumberOrNull.
         */
        fun fromJson(json: BamValue.ObjectValue?): SandboxProjectStatus? {
            val value = json ?: return null
            return SandboxProjectStatus(
                fileUsage = readObject(value.fields["file_usage"]) { SandboxFileUsageInfo.fromJson(it) },
                missingGitignore = readBoolean(value.fields["missing_gitignore"]),
                missingGitdir = readBoolean(value.fields["missing_gitdir"]),
                resourceUsage = readObject(value.fields["resource_usage"]) { SandboxResourceUsageInfo.fromJson(it) },
                isAvailable = readBoolean(value.fields["is_available"]),
                statusCostMs = readInt64(value.fields["status_cost_ms"])
            )
        }
    }

    /**
     * The nested usage objects are handed to bamValueOrNull as they are; their own toJson is not
     * called here.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "file_usage" to bamValueOrNull(fileUsage),
        "missing_gitignore" to bamValueOrNull(missingGitignore),
        "missing_gitdir" to bamValueOrNull(missingGitdir),
        "resource_usage" to bamValueOrNull(resourceUsage),
        "is_available" to bamValueOrNull(isAvailable),
        "status_cost_ms" to bamInt64NumberOrNull(statusCostMs)
    )
}
