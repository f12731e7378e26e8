/*
 * Holds a list of RepoVersionRemoteRepoInfo items with a total count and an incomplete-results
 * flag, and converts them to and from a BamValue object.
 */
package com.elroren.api.ide_api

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
    val incompleteResults: Boolean? = null
) : BamJsonSerializable {

  override fun toJson() =
      bamObject(
          "items" to items.bamValueOrNull(),
          "total_count" to totalCount.bamValueOrNull(),
          "incomplete_results" to incompleteResults.bamValueOrNull())

  companion object {
    fun fromJson(json: BamValue.ObjectValue?) =
        if (json == null) null
        else
            RepoVersionRemoteRepoInfos(
                items =
                    json.fields["items"].readList { value ->
                      value.readObject(RepoVersionRemoteRepoInfo::fromJson)
                    },
                totalCount = json.fields["total_count"].readDouble(),
                incompleteResults = json.fields["incomplete_results"].readBoolean())
  }
}
