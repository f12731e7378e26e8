/*
 * Models a response envelope with an optional numeric code, a message and a nested data object.
 * toJson and fromJson use the same three keys, and fromJson passes the data entry through
 * readObject to PublicDeployNeedExpansionData.fromJson.
 */
package com.elroren.api.deploy_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject
import com.elroren.api.readString

/**
 * PublicDeployNeedExpansion响应类型
 */
public data class PublicDeployNeedExpansionResponse(
    val code: Double? = null,
    val msg: String? = null,
    val data: PublicDeployNeedExpansionData? = null,
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue = bamObject(
      "code" to bamValueOrNull(code),
      "msg" to bamValueOrNull(msg),
      "data" to bamValueOrNull(data),
  )

  public companion object {
    public fun fromJson(json: BamValue.ObjectValue?): PublicDeployNeedExpansionResponse? {
      if (json == null) return null
      // code is typed as a Double, so an integer code such as 0 is held as 0.0.
      return PublicDeployNeedExpansionResponse(
          code = readDouble(json.fields["code"]),
          msg = readString(json.fields["msg"]),
          data = readObject(json.fields["data"]) { PublicDeployNeedExpansionData.fromJson(it) },
      )
    }
  }
}
