/*
 * Holds one page of plugin-list results and converts it to and from a BamValue object: items are
 * read element by element through OpenApiProductPluginInfo.fromJson, and the more-data flag uses
 * the has_more key.
 */
package com.elroren.api.market_product

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readList
import com.elroren.api.readBoolean
import com.elroren.api.readObject

// 获取插件列表的响应数据。
data class OpenApiListPluginData(
    // 插件产品数据。
    val items: List<OpenApiProductPluginInfo?>? = null,
    // 是否有更多数据。
    val hasMore: Boolean? = null) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue = bamObject("items" to bamValueOrNull(items), "has_more" to bamValueOrNull(hasMore))
  companion object {
    // A null json gives null; otherwise each items element passes through readObject and then
    // OpenApiProductPluginInfo.fromJson.
    fun fromJson(json: BamValue.ObjectValue?): OpenApiListPluginData? = if (json == null) null else OpenApiListPluginData(readList(json.fields["items"]) { value -> readObject(value) { value ->
      OpenApiProductPluginInfo.fromJson(value)
    } }, readBoolean(json.fields["has_more"]))
  }
}
