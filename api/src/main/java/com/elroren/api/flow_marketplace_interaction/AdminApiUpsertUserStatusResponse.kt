/*
 * Maps the upsert-user-status reply, a numeric code and a message, to and from a BamValue object
 * in the same way as the update-top-post response.
 */
package com.elroren.api.flow_marketplace_interaction

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readString

data class AdminApiUpsertUserStatusResponse(
  val code: Double? = null,
  val message: String? = null,
) : BamJsonSerializable {
  companion object {
    /**
     * Null input gives null. Otherwise code is read as a Double and message as a String from their
     * keys.
     */
    fun fromJson(json: BamValue.ObjectValue?): AdminApiUpsertUserStatusResponse? {
      if (json == null) return null
      return AdminApiUpsertUserStatusResponse(
        code = readDouble((json.fields)["code"]),
        message = readString((json.fields)["message"]),
      )
    }
  }

  override fun toJson(): BamValue.ObjectValue = bamObject(
          "code" to bamValueOrNull(code),
          "message" to bamValueOrNull(message),
  )
}
