/*
 * Pairs an app id with a client secret id and maps them to and from a BamValue object.
 */
package com.elroren.api.permission_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue.ObjectValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class DeleteClientSecretRequest2(
  val appid: String? = null,
  val clientSecretId: String? = null
) : BamJsonSerializable {
  companion object {
    fun fromJson(json: ObjectValue?): DeleteClientSecretRequest2? {
      if (json == null) return null
      // The property clientSecretId maps to the key "client_secret_id" both here and in toJson, so
      // a rename must change both places together.
      return DeleteClientSecretRequest2(readString(json.fields["appid"]),
          readString(json.fields["client_secret_id"]))
    }
  }

  override fun toJson() = bamObject(
    "appid" to bamValueOrNull(appid),
    "client_secret_id" to bamValueOrNull(clientSecretId)
  )
}
