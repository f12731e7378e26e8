/*
 * Maps the outcome of opening a preview, made of four string fields, to and from an ObjectValue.
 */
package com.elroren.api.ide_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue.ObjectValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class PreviewJsonrpcPreviewOpenResult(val worktreeName: String? = null, val branch: String? = null, val status: String? = null, val previewUrl: String? = null): BamJsonSerializable {
  /**
   * Each camelCase property maps to a snake_case key here and again in fromJson; for example,
   * previewUrl is stored under "preview_url", so a renamed key must change in both places.
   */
  override fun toJson(): ObjectValue = bamObject("worktree_name" to bamValueOrNull(worktreeName), "branch" to bamValueOrNull(branch), "status" to bamValueOrNull(status), "preview_url" to bamValueOrNull(previewUrl))

  companion object {
    fun fromJson(json: ObjectValue?): PreviewJsonrpcPreviewOpenResult? = json?.let { PreviewJsonrpcPreviewOpenResult(
      readString(json.fields["worktree_name"]), readString(json.fields["branch"]), readString(json.fields["status"]), readString(json.fields["preview_url"])
    ) }
  }
}
