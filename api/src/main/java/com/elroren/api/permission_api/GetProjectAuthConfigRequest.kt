/*
 * Carries the project id used to fetch a project's auth configuration, converted under the key
 * project_id.
 */
package com.elroren.api.permission_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

public data class GetProjectAuthConfigRequest(
  val projectId: String? = null,
) : BamJsonSerializable {
  public override fun toJson(): BamValue.ObjectValue = bamObject(
    "project_id" to bamValueOrNull(projectId),
  )

  public companion object {
    // Returns null when given null, so callers must handle an absent request. The key read here
    // must stay identical to the one toJson writes.
    public fun fromJson(json: BamValue.ObjectValue?): GetProjectAuthConfigRequest? {
      if (json == null) return null
      return GetProjectAuthConfigRequest(
        projectId = json.fields["project_id"].readString(),
      )
    }
  }
}
