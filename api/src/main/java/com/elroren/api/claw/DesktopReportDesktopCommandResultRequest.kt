/*
 * Holds a desktop command's result report in nullable fields and converts it to and from a
 * BamValue object. The snake_case keys in toJson and fromJson must stay identical.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBinary
import com.elroren.api.readDouble
import com.elroren.api.readString

data class DesktopReportDesktopCommandResultRequest(
  val commandId: String? = null,
  val status: DesktopDesktopCommandResultStatus? = null,
  val data: String? = null,
  val uploadFile: ByteArray? = null,
  val type: Double? = null,
) : BamJsonSerializable {
  /**
   * Each property is written under the key that fromJson reads back, so a key renamed on only one
   * side breaks the round trip.
   */
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "command_id" to bamValueOrNull(commandId),
    "status" to bamValueOrNull(status),
    "data" to bamValueOrNull(data),
    "upload_file" to bamValueOrNull(uploadFile),
    "type" to bamValueOrNull(type),
  )

  companion object {
    fun fromJson(json: BamValue.ObjectValue?): DesktopReportDesktopCommandResultRequest? {
      // A null object gives a null request, not one with every field null.
      if (json == null) return null
      return DesktopReportDesktopCommandResultRequest(
        commandId = json.fields["command_id"].readString(),
        status = DesktopDesktopCommandResultStatus.fromJson(json.fields["status"]),
        data = json.fields["data"].readString(),
        uploadFile = json.fields["upload_file"].readBinary(),
        type = json.fields["type"].readDouble(),
      )
    }
  }
}
