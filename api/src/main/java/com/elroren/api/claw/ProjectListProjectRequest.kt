/*
 * Holds the parameters for listing projects: a session type, a page size, an offset string and a
 * pin flag. toJson and fromJson map them to and from the keys type, limit, offset and is_pin, with
 * the type read through CommonSessionType.fromJson rather than a generic reader.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readDouble
import com.elroren.api.readString

data class ProjectListProjectRequest(
  val type: CommonSessionType? = null,
  val limit: Double? = null,
  val offset: String? = null,
  val isPin: Boolean? = null,
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "type" to type.bamValueOrNull(),
    "limit" to limit.bamValueOrNull(),
    "offset" to offset.bamValueOrNull(),
    "is_pin" to isPin.bamValueOrNull(),
  )

  companion object {
    fun fromJson(json: BamValue.ObjectValue?): ProjectListProjectRequest? {
      // Null input gives null, not a request with all fields left at their defaults.
      if (json == null) return null
      return ProjectListProjectRequest(
        type = CommonSessionType.fromJson(json.fields["type"]),
        limit = json.fields["limit"].readDouble(),
        offset = json.fields["offset"].readString(),
        isPin = json.fields["is_pin"].readBoolean(),
      )
    }
  }
}
