/*
 * Converts a paged process-list request, made of a claw id, a page size and a cursor, to and from
 * a BAM object with snake_case keys.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readInt64
import com.elroren.api.readString

data class ProcessListProcessRequest(
  val clawId: String? = null,
  val size: Double? = null,
  val cursor: String? = null,
) : BamJsonSerializable {
  /**
   * Only claw_id is written with bamInt64NumberOrNull while staying a String here, and fromJson
   * mirrors this with readInt64. size is a Double, not an integer.
   */
  override fun toJson(): BamValue.ObjectValue =
    bamObject(
      "claw_id" to bamInt64NumberOrNull(clawId),
      "size" to bamValueOrNull(size),
      "cursor" to bamValueOrNull(cursor),
    )

  companion object {
    fun fromJson(json: BamValue.ObjectValue?): ProcessListProcessRequest? =
      json?.let {
      ProcessListProcessRequest(
        readInt64(it.fields["claw_id"]),
        readDouble(it.fields["size"]),
        readString(it.fields["cursor"]),
      )
    }
  }
}
