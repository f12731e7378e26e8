/*
 * Holds the parameters of a stage request (a project id, a list of paths, options and a context)
 * and maps them to and from a BamValue object. The Kotlin names are camelCase but the wire keys
 * are snake_case, so "project_id" must be spelled the same in toJson and fromJson. Nested objects
 * are decoded by passing each field to readObject with the nested type's own fromJson.
 */
package com.elroren.api.ide_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readList
import com.elroren.api.readObject
import com.elroren.api.readString

data class RepoVersionJsonrpcStageParam(
    val projectId: String? = null,
    val paths: List<String>? = null,
    val options: RepoVersionJsonrpcStageOptions? = null,
    val ctx: JsonrpcJsonRpcBaseCtx? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue =
        bamObject(
            "project_id" to bamValueOrNull(projectId),
            "paths" to bamValueOrNull(paths),
            "options" to bamValueOrNull(options),
            "ctx" to bamValueOrNull(ctx)
        )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): RepoVersionJsonrpcStageParam? {
            // A null object gives back null instead of a param with every field null.
            if (json == null) return null
            return RepoVersionJsonrpcStageParam(
                projectId = readString(json.fields["project_id"]),
                paths = readList(json.fields["paths"]) { readString(it) },
                options = readObject(json.fields["options"]) { RepoVersionJsonrpcStageOptions.fromJson(it) },
                ctx = readObject(json.fields["ctx"]) { JsonrpcJsonRpcBaseCtx.fromJson(it) }
            )
        }
    }
}
