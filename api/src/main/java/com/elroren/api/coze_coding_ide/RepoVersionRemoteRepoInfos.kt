/*
 * Models a list result of remote repository entries, with a total count and an incomplete-results
 * flag, and converts it to and from a BAM JSON object. toJson writes each property under a
 * snake_case key, and fromJson reads the same keys back.
 */
package com.elroren.api.coze_coding_ide

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readDouble
import com.elroren.api.readList
import com.elroren.api.readObject

data class RepoVersionRemoteRepoInfos(
    val items: List<RepoVersionRemoteRepoInfo>? = null,
    val totalCount: Double? = null,
    val incompleteResults: Boolean? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "items" to bamValueOrNull(items),
        "total_count" to bamValueOrNull(totalCount),
        "incomplete_results" to bamValueOrNull(incompleteResults),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): RepoVersionRemoteRepoInfos? {
            if (json == null) return null
            // Each list element is first read as an object and then passed to
            // RepoVersionRemoteRepoInfo.fromJson, so nested entries are decoded by that class's
            // own rules.
            return RepoVersionRemoteRepoInfos(
                items = readList(json.fields["items"]) { item -> readObject(item) { obj -> RepoVersionRemoteRepoInfo.fromJson(obj) } },
                totalCount = readDouble(json.fields["total_count"]),
                incompleteResults = readBoolean(json.fields["incomplete_results"]),
            )
        }
    }
}
