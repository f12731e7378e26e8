/*
 * Wraps the open space list reply, a nested data object plus code and msg, and converts it to and
 * from a BamValue object. Decoding of data is handed to OpenApiPlaygroundOpenSpaceData.fromJson
 * through readObject.
 */
package com.elroren.api.playground_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readObject
import com.elroren.api.readString

data class OpenApiPlaygroundOpenSpaceListResponse(
  val data: OpenApiPlaygroundOpenSpaceData? = null,
  val code: String? = null,
  val msg: String? = null,
) : BamJsonSerializable {
  /**
   * code is a String here but goes through the int64 helpers on both write and read, as the
   * request's page fields do.
   */
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "data" to data.bamValueOrNull(),
    "code" to code.bamInt64NumberOrNull(),
    "msg" to msg.bamValueOrNull(),
  )
  companion object {
    fun fromJson(json: BamValue.ObjectValue?): OpenApiPlaygroundOpenSpaceListResponse? {
      if (json == null) return null
      return OpenApiPlaygroundOpenSpaceListResponse(data = json.fields["data"].readObject { OpenApiPlaygroundOpenSpaceData.fromJson(it) }, code = json.fields["code"].readInt64(), msg = json.fields["msg"].readString())
    }
  }
}
