/*
 * Holds the summary of a file-drive migration run and maps it to and from a BamValue object with
 * snake_case keys. The summary covers agent and project totals, success and fail counts,
 * per-resource results, and a code and message. Counts and code travel as doubles. Decoding
 * results hands each list element to readObject and then to FileDriveMigrateItem.fromJson, so the
 * nested entries follow that class's key names.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readList
import com.elroren.api.readObject
import com.elroren.api.readString

data class FileDriveMigrateResponse(
    val totalAgents: Double? = null,
    val totalProjects: Double? = null,
    val successCount: Double? = null,
    val failCount: Double? = null,
    val results: List<FileDriveMigrateItem>? = null,
    val code: Double? = null,
    val msg: String? = null
): BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "total_agents" to bamValueOrNull(totalAgents),
            "total_projects" to bamValueOrNull(totalProjects),
            "success_count" to bamValueOrNull(successCount),
            "fail_count" to bamValueOrNull(failCount),
            "results" to bamValueOrNull(results),
            "code" to bamValueOrNull(code),
            "msg" to bamValueOrNull(msg)
        )
    }

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): FileDriveMigrateResponse? {
            // Null input gives a null response rather than one with every field unset.
            if (json == null) return null
            // For results, each list element is unwrapped as an object before
            // FileDriveMigrateItem.fromJson builds the item from its fields.
            return FileDriveMigrateResponse(
                totalAgents = readDouble(json.fields["total_agents"]),
                totalProjects = readDouble(json.fields["total_projects"]),
                successCount = readDouble(json.fields["success_count"]),
                failCount = readDouble(json.fields["fail_count"]),
                results = readList(json.fields["results"]) { readObject(it) { FileDriveMigrateItem.fromJson(it) } },
                code = readDouble(json.fields["code"]),
                msg = readString(json.fields["msg"])
            )
        }
    }
}
