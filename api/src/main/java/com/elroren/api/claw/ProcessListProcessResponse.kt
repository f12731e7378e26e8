/*
 * Converts the process-list response envelope, made of a numeric code, a message and a page of
 * processes, to and from a BAM object.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject
import com.elroren.api.readString

data class ProcessListProcessResponse(
  val code: Double? = null,
  val msg: String? = null,
  val data: ProcessListProcessData? = null,
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue =
    bamObject(
      "code" to bamValueOrNull(code),
      "msg" to bamValueOrNull(msg),
      "data" to bamValueOrNull(data),
    )

  companion object {
    fun fromJson(json: BamValue.ObjectValue?): ProcessListProcessResponse? =
      json?.let {
      // Arguments are positional in the order code, msg, data, which differs from the session-id
      // response. data is parsed by ProcessListProcessData.fromJson through readObject.
      ProcessListProcessResponse(
        readDouble(it.fields["code"]),
        readString(it.fields["msg"]),
        readObject(it.fields["data"]) { v -> ProcessListProcessData.fromJson(v) },
      )
    }
  }
}
