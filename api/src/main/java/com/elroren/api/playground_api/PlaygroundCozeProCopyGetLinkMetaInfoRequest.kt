/*
 * Wraps the auth code sent to fetch copy link meta info, serialized as a single auth_code entry
 * and rebuilt from one by fromJson.
 */
package com.elroren.api.playground_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue.ObjectValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class PlaygroundCozeProCopyGetLinkMetaInfoRequest(
  val authCode: String? = null
) : BamJsonSerializable {
  override fun toJson(): ObjectValue = bamObject(
    "auth_code" to bamValueOrNull(authCode)
  )

  companion object {
    // As with the other fromJson methods here, a null object returns null.
    fun fromJson(json: ObjectValue?): PlaygroundCozeProCopyGetLinkMetaInfoRequest? =
      if (json == null) null else PlaygroundCozeProCopyGetLinkMetaInfoRequest(
        authCode = readString(json.fields["auth_code"])
      )
  }
}
