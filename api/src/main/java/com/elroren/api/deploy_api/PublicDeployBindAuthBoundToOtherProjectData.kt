/*
 * Describes the project an authorization is already bound to, as an optional id and name, and
 * converts both to and from a BamValue object.
 */
package com.elroren.api.deploy_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class PublicDeployBindAuthBoundToOtherProjectData(
  val boundProjectId: String? = null,
  val boundProjectName: String? = null,
) : BamJsonSerializable {

  override fun toJson(): BamValue.ObjectValue {
    // Keys are snake_case, so they differ from the Kotlin property names; toJson and fromJson must
    // use the same strings.
    return bamObject(
      "bound_project_id" to boundProjectId.bamValueOrNull(),
      "bound_project_name" to boundProjectName.bamValueOrNull(),
    )
  }

  companion object {
    fun fromJson(json: BamValue.ObjectValue?): PublicDeployBindAuthBoundToOtherProjectData? {
      if (json == null) return null
      return PublicDeployBindAuthBoundToOtherProjectData(
        readString(json.fields["bound_project_id"]),
        readString(json.fields["bound_project_name"]),
      )
    }
  }

}
