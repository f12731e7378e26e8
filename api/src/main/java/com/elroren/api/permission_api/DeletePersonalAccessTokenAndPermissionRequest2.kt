/*
 * Wraps one id string, moved to and from a BamValue object under the key "id".
 */
package com.elroren.api.permission_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue.ObjectValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class DeletePersonalAccessTokenAndPermissionRequest2(
  val id: String? = null
) : BamJsonSerializable {
  companion object {
    fun fromJson(json: ObjectValue?): DeletePersonalAccessTokenAndPermissionRequest2? {
      // A null object gives null; otherwise the "id" field is handed to readString.
      if (json == null) return null
      return DeletePersonalAccessTokenAndPermissionRequest2(readString(json.fields["id"]))
    }
  }

  override fun toJson() = bamObject(
    "id" to bamValueOrNull(id)
  )
}
