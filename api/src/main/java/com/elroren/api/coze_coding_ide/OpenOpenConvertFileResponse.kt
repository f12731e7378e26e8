/*
 * Wraps a convert-file reply made of a nested OpenOpenConvertFileData under data, a numeric code
 * and a text msg. toJson writes the three keys, and fromJson reads them back, passing the data
 * object to OpenOpenConvertFileData.fromJson.
 */
package com.elroren.api.coze_coding_ide

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject
import com.elroren.api.readString

data class OpenOpenConvertFileResponse(
  val data: OpenOpenConvertFileData? = null,
  val code: Double? = null,
  val msg: String? = null,
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "data" to data.bamValueOrNull(),
    "code" to code.bamValueOrNull(),
    "msg" to msg.bamValueOrNull(),
  )

  companion object {
    fun fromJson(json: BamValue.ObjectValue?): OpenOpenConvertFileResponse? = json?.let {
      OpenOpenConvertFileResponse(
        data = it.fields["data"].readObject { value -> OpenOpenConvertFileData.fromJson(value) },
        code = it.fields["code"].readDouble(),
        msg = it.fields["msg"].readString(),
      )
    }
  }
}
