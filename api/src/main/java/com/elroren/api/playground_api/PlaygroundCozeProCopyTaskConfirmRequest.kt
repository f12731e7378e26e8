/*
 * Carries the auth code that confirms a copy task, with the same single auth_code shape as the
 * link meta info request, so one code value can build either body.
 */
package com.elroren.api.playground_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue.ObjectValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class PlaygroundCozeProCopyTaskConfirmRequest(
  val authCode: String? = null
) : BamJsonSerializable {
  override fun toJson(): ObjectValue = bamObject(
    "auth_code" to bamValueOrNull(authCode)
  )

  companion object {
    fun fromJson(json: ObjectValue?): PlaygroundCozeProCopyTaskConfirmRequest? =
      if (json == null) null else PlaygroundCozeProCopyTaskConfirmRequest(
        authCode = readString(json.fields["auth_code"])
      )
  }
}
