/*
 * Models the reply to a runtime log count request: a numeric code, a message and a nested data
 * object. fromJson reads the outer fields and hands the data object to
 * PublicDeployGetRuntimeLogCountData.fromJson.
 */
package com.elroren.api.deploy_api

/**
 * Project Runtime Logs Count响应
 */
data class PublicDeployGetRuntimeLogCountResponse(
    val code: Double? = null,
    val msg: String? = null,
    val data: PublicDeployGetRuntimeLogCountData? = null,) : com.elroren.api.BamJsonSerializable {
  /**
   * code, msg and data all go through bamValueOrNull, unlike the Int64 helper used inside the data
   * class.
   */
  override fun toJson(): com.elroren.api.BamValue.ObjectValue = com.elroren.api.bamObject("code" to com.elroren.api.bamValueOrNull(code), "msg" to com.elroren.api.bamValueOrNull(msg), "data" to com.elroren.api.bamValueOrNull(data))

  companion object {
    fun fromJson(json: com.elroren.api.BamValue.ObjectValue?): PublicDeployGetRuntimeLogCountResponse? {
      if (json == null) return null
      return PublicDeployGetRuntimeLogCountResponse(
        code = com.elroren.api.readDouble(json.fields["code"]),
        msg = com.elroren.api.readString(json.fields["msg"]),
        data = json.fields["data"].let { com.elroren.api.readObject(it) { x -> PublicDeployGetRuntimeLogCountData.fromJson(x) } },
      )
    }
  }
}
