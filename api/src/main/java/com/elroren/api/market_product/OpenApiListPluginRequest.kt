/*
 * Carries the search, category and paging filters for a plugin-list call. toJson writes them to a
 * BamValue object under snake_case keys, and fromJson reads the same keys back, so both methods
 * must change together when a field is added or renamed.
 */
package com.elroren.api.market_product

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readList
import com.elroren.api.readString
import com.elroren.api.readBoolean
import com.elroren.api.readDouble

// 获取插件列表的请求参数。
data class OpenApiListPluginRequest(
    // 搜索关键词。
    val keyword: String? = null,
    // 是否是官方插件。
    val isOfficial: Boolean? = null,
    // 单个分类 ID。
    val categoryId: String? = null,
    // 分类 ID 列表。
    val categoryIds: List<String?>? = null,
    // 分页页码。
    val pageNum: Double? = null,
    // 分页大小。
    val pageSize: Double? = null,
    // 排序类型。
    val sortType: String? = null) : BamJsonSerializable {
  /**
   * categoryId and categoryIds go under separate keys, category_id and category_ids, and nothing
   * here stops both from being set at once.
   */
  override fun toJson(): BamValue.ObjectValue = bamObject("keyword" to bamValueOrNull(keyword), "is_official" to bamValueOrNull(isOfficial), "category_id" to bamValueOrNull(categoryId), "category_ids" to bamValueOrNull(categoryIds), "page_num" to bamValueOrNull(pageNum), "page_size" to bamValueOrNull(pageSize), "sort_type" to bamValueOrNull(sortType))
  companion object {
    // A null json gives null; category_ids is read element by element with readString, and
    // page_num and page_size are read as Double values.
    fun fromJson(json: BamValue.ObjectValue?): OpenApiListPluginRequest? = if (json == null) null else OpenApiListPluginRequest(readString(json.fields["keyword"]), readBoolean(json.fields["is_official"]), readString(json.fields["category_id"]), readList(json.fields["category_ids"]) { value -> readString(value) }, readDouble(json.fields["page_num"]), readDouble(json.fields["page_size"]), readString(json.fields["sort_type"]))
  }
}
