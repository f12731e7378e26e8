/*
 * Envelope for the recent-invitees reply: a numeric code, a message and a nested data object,
 * converted to and from a Bam object.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject
import com.elroren.api.readString

data class ProjectInviteListRecentInviteesResponse(
  val code: Double? = null,
  val msg: String? = null,
  val data: ProjectInviteListRecentInviteesData? = null,
) : BamJsonSerializable {

  override fun toJson(): BamValue.ObjectValue =
    bamObject(
      "code" to bamValueOrNull(code),
      "msg" to bamValueOrNull(msg),
      "data" to bamValueOrNull(data),
    )

  companion object {
    fun fromJson(json: BamValue.ObjectValue?): ProjectInviteListRecentInviteesResponse? =
      if (json == null) {
        null
      } else {
        // The data field is decoded by passing its nested object to
        // ProjectInviteListRecentInviteesData.fromJson, so that class parses the page contents.
        // code is read as a Double to match its declared type.
        ProjectInviteListRecentInviteesResponse(
          code = readDouble(json.fields["code"]),
          msg = readString(json.fields["msg"]),
          data = readObject(json.fields["data"]) { value -> ProjectInviteListRecentInviteesData.fromJson(value) },
        )
      }
  }
}
