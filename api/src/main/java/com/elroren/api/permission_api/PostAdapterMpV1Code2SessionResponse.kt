/*
 * Converts the code2session response between Kotlin fields and a BamValue object: toJson writes
 * the keys code, msg and data, and the companion fromJson reads the same keys back, handing the
 * nested data object to OpenapiCode2SessionResponseData.fromJson.
 */
package com.elroren.api.permission_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue.ObjectValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readObject
import com.elroren.api.readString

// Response of the code2session call; "code" is written as an int64 number.
public data class PostAdapterMpV1Code2SessionResponse(
  val code: String? = null,
  val msg: String? = null,
  val data: OpenapiCode2SessionResponseData? = null
) : BamJsonSerializable {
  /**
   * code is held as a String, but it is written with bamInt64NumberOrNull and read back with
   * readInt64, unlike msg and data.
   */
  override fun toJson(): ObjectValue = bamObject(
      "code" to bamInt64NumberOrNull(code),
      "msg" to bamValueOrNull(msg),
      "data" to bamValueOrNull(data)
  )

  public companion object {
    public fun fromJson(json: ObjectValue?): PostAdapterMpV1Code2SessionResponse? =
        json?.let {
          PostAdapterMpV1Code2SessionResponse(
              code = readInt64(json.fields["code"]),
              msg = readString(json.fields["msg"]),
              data = readObject(json.fields["data"]) { OpenapiCode2SessionResponseData.fromJson(it) },
          )
        }
  }
}
