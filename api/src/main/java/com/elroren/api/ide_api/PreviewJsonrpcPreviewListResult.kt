/*
 * Converts a preview list result to and from an ObjectValue, keeping the worktree items under the
 * "worktrees" key in both directions.
 */
package com.elroren.api.ide_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue.ObjectValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readList
import com.elroren.api.readObject

data class PreviewJsonrpcPreviewListResult(val worktrees: List<PreviewJsonrpcWorktreePreviewItem>? = null): BamJsonSerializable {
  override fun toJson(): ObjectValue = bamObject("worktrees" to bamValueOrNull(worktrees))

  companion object {
    // A null input gives null; otherwise each list element is read as an object and passed to the
    // worktree item's own fromJson.
    fun fromJson(json: ObjectValue?): PreviewJsonrpcPreviewListResult? = json?.let { PreviewJsonrpcPreviewListResult(
      readList(json.fields["worktrees"]) { readObject(it) {
        PreviewJsonrpcWorktreePreviewItem.fromJson(it) 
      } }
    ) }
  }
}
