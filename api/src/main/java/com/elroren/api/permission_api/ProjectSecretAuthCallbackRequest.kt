/*
 * Maps the OAuth callback request's three string keys (code, state and error) to and from a
 * BamValue object. toJson and the companion fromJson use the same key names, so a request written
 * by one can be read by the other.
 */
package com.elroren.api.permission_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue.ObjectValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

// Request for handling project OAuth callback
public data class ProjectSecretAuthCallbackRequest(
  val code: String? = null,
  val state: String? = null,
  val error: String? = null
) : BamJsonSerializable {
  override fun toJson(): ObjectValue = bamObject(
      "code" to bamValueOrNull(code),
      "state" to bamValueOrNull(state),
      "error" to bamValueOrNull(error)
  )

  public companion object {
    public fun fromJson(json: ObjectValue?): ProjectSecretAuthCallbackRequest? =
        json?.let {
          ProjectSecretAuthCallbackRequest(
              code = readString(json.fields["code"]),
              state = readString(json.fields["state"]),
              error = readString(json.fields["error"]),
          )
        }
  }
}
