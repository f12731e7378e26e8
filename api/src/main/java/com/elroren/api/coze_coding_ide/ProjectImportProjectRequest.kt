/*
 * Describes an import request: the target space, a source kind, inline binary data, git location
 * fields, a project symbol and a content type, all optional. fromJson passes the two typed fields
 * to ProjectImportSource.fromJson and ProjectProjectSymbol.fromJson, and toJson hands them back
 * through bamValueOrNull.
 */
package com.elroren.api.coze_coding_ide

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBinary
import com.elroren.api.readInt64
import com.elroren.api.readString

/**
 * Because data is a ByteArray, the data class's generated equals and hashCode compare it by
 * reference, so two requests with the same bytes in separate arrays are not equal.
 */
data class ProjectImportProjectRequest(
    val spaceId: String? = null,
    val importSource: ProjectImportSource? = null,
    val data: ByteArray? = null,
    val gitUrl: String? = null,
    val gitRepoName: String? = null,
    val projectSymbol: ProjectProjectSymbol? = null,
    val contentType: String? = null,
) : BamJsonSerializable {
    companion object {
        fun fromJson(json: BamValue.ObjectValue?): ProjectImportProjectRequest? {
            return json?.let {
                // Every key is snake_case except "Content-Type", which is spelled exactly that way
                // both here and in toJson; renaming it on one side only breaks the round trip.
                ProjectImportProjectRequest(
                    spaceId = readInt64(it.fields["space_id"]),
                    importSource = ProjectImportSource.fromJson(it.fields["import_source"]),
                    data = readBinary(it.fields["data"]),
                    gitUrl = readString(it.fields["git_url"]),
                    gitRepoName = readString(it.fields["git_repo_name"]),
                    projectSymbol = ProjectProjectSymbol.fromJson(it.fields["project_symbol"]),
                    contentType = readString(it.fields["Content-Type"]),
                )
            }
        }
    }

    /**
     * spaceId is read and written through the int64 number helpers, so reading and writing use
     * the same form.
     */
    override fun toJson(): BamValue.ObjectValue {
        // The keys here mirror the ones in fromJson one for one, so any key that is added or
        // renamed has to change in both places.
        return bamObject(
            "space_id" to bamInt64NumberOrNull(spaceId),
            "import_source" to bamValueOrNull(importSource),
            "data" to bamValueOrNull(data),
            "git_url" to bamValueOrNull(gitUrl),
            "git_repo_name" to bamValueOrNull(gitRepoName),
            "project_symbol" to bamValueOrNull(projectSymbol),
            "Content-Type" to bamValueOrNull(contentType),
        )
    }
}
