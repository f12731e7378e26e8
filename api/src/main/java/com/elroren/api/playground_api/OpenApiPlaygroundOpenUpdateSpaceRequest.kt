/*
 * Holds three optional strings, workspaceId, name and description, and converts them to and from a
 * BamValue object under snake_case keys such as "workspace_id", so toJson and fromJson must name
 * the same keys.
 */
package com.elroren.api.playground_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue.ObjectValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

public data class OpenApiPlaygroundOpenUpdateSpaceRequest(
  val workspaceId: String? = null,
  val name: String? = null,
  val description: String? = null,
) : BamJsonSerializable {
  override fun toJson(): ObjectValue {
    return bamObject(
      "workspace_id" to bamValueOrNull(workspaceId),
      "name" to bamValueOrNull(name),
      "description" to bamValueOrNull(description)
    )
  }

  public companion object {
    public fun fromJson(json: ObjectValue?): OpenApiPlaygroundOpenUpdateSpaceRequest? {
      if (json == null) {
        return null
      }
      // Arguments are positional, so they must follow the constructor order: workspace_id, name,
      // description.
      return OpenApiPlaygroundOpenUpdateSpaceRequest(
        readString(json.fields["workspace_id"]),
        readString(json.fields["name"]),
        readString(json.fields["description"])
      )
    }
  }
}
