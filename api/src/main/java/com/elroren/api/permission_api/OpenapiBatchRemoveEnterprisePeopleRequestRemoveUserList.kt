/*
 * Carries one user to remove in the batch enterprise-people removal request, serialized as a
 * single user_id field.
 */
package com.elroren.api.permission_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

public data class OpenapiBatchRemoveEnterprisePeopleRequestRemoveUserList(
  public val userId: String? = null,
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "user_id" to bamValueOrNull(this.userId),
  )

  public companion object {
    public fun fromJson(json: BamValue.ObjectValue?): OpenapiBatchRemoveEnterprisePeopleRequestRemoveUserList? {
      // A null input object returns null; otherwise the user id comes from the user_id key through
      // readString.
      if (json == null) return null
      return OpenapiBatchRemoveEnterprisePeopleRequestRemoveUserList(
        userId = readString(json.fields["user_id"]),
      )
    }
  }
}
