/*
 * Holds the details of a branch-conflict prompt (title, description, source and target branch,
 * feature entries and resolution options) and maps them to and from a BamValue object. toJson and
 * fromJson use the same snake_case keys, for example source_branch for sourceBranch. When reading,
 * list elements are built through ServerConflictFeatureInfo.fromJson and
 * ServerConflictResolutionOption.fromJson.
 */
package com.elroren.api.build_agent_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readList
import com.elroren.api.readObject
import com.elroren.api.readString

data class ServerContentResolveConflictDetail(
    val title: String? = null,
    val description: String? = null,
    val sourceBranch: String? = null,
    val targetBranch: String? = null,
    val features: List<ServerConflictFeatureInfo>? = null,
    val options: List<ServerConflictResolutionOption>? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "title" to bamValueOrNull(title),
        "description" to bamValueOrNull(description),
        "source_branch" to bamValueOrNull(sourceBranch),
        "target_branch" to bamValueOrNull(targetBranch),
        "features" to bamValueOrNull(features),
        "options" to bamValueOrNull(options),
    )

    companion object {
        // A null json gives null. Otherwise every property is filled from its own key, so an
        // absent key does not stop the other properties from being read.
        public fun fromJson(json: BamValue.ObjectValue?): ServerContentResolveConflictDetail? =
            json?.let {
                ServerContentResolveConflictDetail(
                    readString(it.fields["title"]),
                    readString(it.fields["description"]),
                    readString(it.fields["source_branch"]),
                    readString(it.fields["target_branch"]),
                    readList(it.fields["features"]) { item -> readObject(item) { value -> ServerConflictFeatureInfo.fromJson(value) } },
                    readList(it.fields["options"]) { item -> readObject(item) { value -> ServerConflictResolutionOption.fromJson(value) } },
                )
            }
    }
}
