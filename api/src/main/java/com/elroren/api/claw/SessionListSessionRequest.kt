/*
 * Maps a request for a page of sessions to and from a BamValue object. The request carries a claw
 * id, a numeric limit, a text offset, a pin flag and an ordering string.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readDouble
import com.elroren.api.readInt64
import com.elroren.api.readString

data class SessionListSessionRequest(
    val clawId: String? = null,
    val limit: Double? = null,
    val offset: String? = null,
    val isPin: Boolean? = null,
    val orderBy: String? = null
) : BamJsonSerializable {
  /**
   * clawId is held as a String but written through bamInt64NumberOrNull. The other four fields use
   * bamValueOrNull instead.
   */
  override fun toJson(): BamValue.ObjectValue = bamObject(
      "claw_id" to bamInt64NumberOrNull(clawId),
      "limit" to bamValueOrNull(limit),
      "offset" to bamValueOrNull(offset),
      "is_pin" to bamValueOrNull(isPin),
      "order_by" to bamValueOrNull(orderBy),
  )

  companion object {
    // Returns null only for a null object, and claw_id is read with readInt64. The arguments are
    // positional, so their order must match the constructor: claw_id, limit, offset, is_pin,
    // order_by.
    fun fromJson(json: BamValue.ObjectValue?): SessionListSessionRequest? = if (json == null) null else SessionListSessionRequest(
        readInt64(json.fields["claw_id"]),
        readDouble(json.fields["limit"]),
        readString(json.fields["offset"]),
        readBoolean(json.fields["is_pin"]),
        readString(json.fields["order_by"]),
    )
  }
}
