/*
 * Holds thirteen optional fields describing a file, including identifiers, URIs, paths, a
 * category, a source and a nested extra struct, and converts them to and from a BamValue object.
 * toJson writes each property under a snake_case key, and the companion fromJson reads those same
 * keys back into a new instance. The two key lists must stay identical, because a key spelled
 * differently on one side would silently drop that field in a round trip.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readObject
import com.elroren.api.readString

/**
 * Every property defaults to null, so callers can build a partial instance with named arguments,
 * and fromJson can pass whatever each reader returns.
 */
data class CommonFileFileExtraInfo(
    val md5: String? = null,
    val fileUri: String? = null,
    val projectId: String? = null,
    val clawId: String? = null,
    val userId: String? = null,
    val category: CommonFileFileCategory? = null,
    val source: CommonFileSource? = null,
    val coverUri: String? = null,
    val coverUrl: String? = null,
    val extraStruct: CommonFileExtraStruct? = null,
    val filePath: String? = null,
    val scopePathHash: String? = null,
    val workspacePath: String? = null,
) : BamJsonSerializable {
    /**
     * Each property, including the nested category, source and extraStruct values, goes through
     * bamValueOrNull; the string keys here are the wire names that fromJson looks up.
     */
    override fun toJson(): BamValue.ObjectValue =
        bamObject(
            "md5" to bamValueOrNull(md5),
            "file_uri" to bamValueOrNull(fileUri),
            "project_id" to bamValueOrNull(projectId),
            "claw_id" to bamValueOrNull(clawId),
            "user_id" to bamValueOrNull(userId),
            "category" to bamValueOrNull(category),
            "source" to bamValueOrNull(source),
            "cover_uri" to bamValueOrNull(coverUri),
            "cover_url" to bamValueOrNull(coverUrl),
            "extra_struct" to bamValueOrNull(extraStruct),
            "file_path" to bamValueOrNull(filePath),
            "scope_path_hash" to bamValueOrNull(scopePathHash),
            "workspace_path" to bamValueOrNull(workspacePath),
        )

    companion object {
        // A null object yields null rather than an instance with all fields null; otherwise each
        // field is read by the key toJson writes, for example "file_uri" fills fileUri.
        fun fromJson(json: BamValue.ObjectValue?): CommonFileFileExtraInfo? {
            if (json == null) {
                return null
            }
            // Category and source pass the raw field value to their own fromJson, while
            // extraStruct first goes through readObject, whose lambda hands the value to
            // CommonFileExtraStruct.fromJson.
            return CommonFileFileExtraInfo(
                md5 = readString(json.fields["md5"]),
                fileUri = readString(json.fields["file_uri"]),
                projectId = readString(json.fields["project_id"]),
                clawId = readString(json.fields["claw_id"]),
                userId = readString(json.fields["user_id"]),
                category =
                    com.elroren.api.claw.CommonFileFileCategory
                        .fromJson(json.fields["category"]),
                source =
                    com.elroren.api.claw.CommonFileSource
                        .fromJson(json.fields["source"]),
                coverUri = readString(json.fields["cover_uri"]),
                coverUrl = readString(json.fields["cover_url"]),
                extraStruct =
                    readObject(json.fields["extra_struct"]) { value ->
                        com.elroren.api.claw.CommonFileExtraStruct.fromJson(
                            value,
                        )
                    },
                filePath = readString(json.fields["file_path"]),
                scopePathHash = readString(json.fields["scope_path_hash"]),
                workspacePath = readString(json.fields["workspace_path"]),
            )
        }
    }
}
