/*
 * Wraps a drive search reply, a code and message beside the result data, and converts it to and
 * from a BamValue object.
 */
package com.elroren.api.claw_drive

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject
import com.elroren.api.readString

data class FileDriveSearchResponse(
  val data: FileDriveSearchData? = null,
  val code: Double? = null,
  val msg: String? = null,
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "data" to data.bamValueOrNull(),
    "code" to code.bamValueOrNull(),
    "msg" to msg.bamValueOrNull(),
  )

  companion object {
    // A null object yields null rather than an empty response.
    fun fromJson(json: BamValue.ObjectValue?): FileDriveSearchResponse? = json?.let {
      FileDriveSearchResponse(
      data = it.fields["data"].readObject { value -> FileDriveSearchData.fromJson(value) },
      code = it.fields["code"].readDouble(),
      msg = it.fields["msg"].readString(),
      )
    }
  }
}
