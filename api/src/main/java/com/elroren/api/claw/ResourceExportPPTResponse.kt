/*
 * Carries the reply to an export request: a status code, a message, and the exported file's uri
 * and url in a nested ResourceExportPPTData, converted to and from Bam JSON objects.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readObject
import com.elroren.api.readString

public data class ResourceExportPPTResponse(
  val code: String? = null,
  val msg: String? = null,
  val `data`: ResourceExportPPTData? = null,
): BamJsonSerializable {
  /**
   * code is a String in Kotlin but goes out through bamInt64NumberOrNull and comes back through
   * readInt64, while msg uses the plain string helpers.
   */
  public override fun toJson(): BamValue.ObjectValue = bamObject("code" to
      bamInt64NumberOrNull(code), "msg" to bamValueOrNull(msg), "data" to bamValueOrNull(`data`))

  public companion object {
    public fun fromJson(json: BamValue.ObjectValue?): ResourceExportPPTResponse? {
      if (json == null) return null
      return ResourceExportPPTResponse(code = readInt64(json.fields["code"]), msg =
          readString(json.fields["msg"]), `data` = readObject(json.fields["data"]) { value ->
          ResourceExportPPTData.fromJson(value) })
    }
  }
}
