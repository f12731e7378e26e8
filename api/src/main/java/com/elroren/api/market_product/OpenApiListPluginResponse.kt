/*
 * Wraps a plugin-list call's result as a status code, a message and nested data, converting to and
 * from a BamValue object and handing the nested part to OpenApiListPluginData.
 */
package com.elroren.api.market_product

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readString
import com.elroren.api.readObject

// 获取插件列表的响应。
data class OpenApiListPluginResponse(
    // 调用状态码。
    val code: Double? = null,
    // 状态信息。
    val msg: String? = null,
    // 插件列表数据。
    val data: OpenApiListPluginData? = null) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue = bamObject("code" to bamValueOrNull(code), "msg" to bamValueOrNull(msg), "data" to bamValueOrNull(data))
  companion object {
    // A null json gives null; data is read through readObject and then
    // OpenApiListPluginData.fromJson, and code is read as a Double.
    fun fromJson(json: BamValue.ObjectValue?): OpenApiListPluginResponse? = if (json == null) null else OpenApiListPluginResponse(readDouble(json.fields["code"]), readString(json.fields["msg"]), readObject(json.fields["data"]) { value -> OpenApiListPluginData.fromJson(value) })
  }
}
