/*
 * Holds one nullable flag saying whether a personal access token exists in a workspace, serialized
 * under the exist key.
 */
package com.elroren.api.permission_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean

data class OpenapiCheckPersonalAccessTokenInWorkspaceResponseData(
  val exist: Boolean? = null,
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "exist" to bamValueOrNull(exist),
  )

  companion object {
    // Returns null for a null object; otherwise readBoolean reads the flag from the exist field.
    fun fromJson(json: BamValue.ObjectValue?): OpenapiCheckPersonalAccessTokenInWorkspaceResponseData? = if (json == null) {
      null
    } else {
      OpenapiCheckPersonalAccessTokenInWorkspaceResponseData(
        readBoolean(json.fields["exist"]),
      )
    }
  }
}
