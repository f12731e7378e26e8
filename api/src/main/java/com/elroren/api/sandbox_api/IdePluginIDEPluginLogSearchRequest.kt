/*
 * Describes a paged log search for one function: a time window, a page size and token, an order
 * flag, a level filter and a keyword. It converts to and from a BamValue object with snake_case
 * keys; toJson and fromJson use the same key for each field.
 */
package com.elroren.api.sandbox_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readDouble
import com.elroren.api.readInt64
import com.elroren.api.readList
import com.elroren.api.readString

/**
 * @property functionId 函数 Id
 * @property startTime 开始时间
 * @property endTime 停止时间
 * @property pageSize 每页日志数量
 * @property pageToken 当前页标识
 * @property reverse 是否逆序拉取
 * @property levels 日志级别
 * @property keyword 搜索关键词
 */
data class IdePluginIDEPluginLogSearchRequest(
    val functionId: String? = null,
    val startTime: String? = null,
    val endTime: String? = null,
    val pageSize: Double? = null,
    val pageToken: String? = null,
    val reverse: Boolean? = null,
    val levels: List<Double>? = null,
    val keyword: String? = null,
) : BamJsonSerializable {
  /**
   * The two time fields are kept as strings but written with bamInt64NumberOrNull, while every
   * other field goes through bamValueOrNull. levels is passed as a whole list.
   */
  override fun toJson(): BamValue.ObjectValue =
      bamObject(
          "function_id" to bamValueOrNull(functionId),
          "start_time" to bamInt64NumberOrNull(startTime),
          "end_time" to bamInt64NumberOrNull(endTime),
          "page_size" to bamValueOrNull(pageSize),
          "page_token" to bamValueOrNull(pageToken),
          "reverse" to bamValueOrNull(reverse),
          "levels" to bamValueOrNull(levels),
          "keyword" to bamValueOrNull(keyword),
      )

  companion object {
    fun fromJson(json: BamValue.ObjectValue?): IdePluginIDEPluginLogSearchRequest? {
      if (json == null) return null
      // Each field is read under the key toJson writes. start_time and end_time come back through
      // readInt64 into string fields, and levels is rebuilt by readList applying readDouble to
      // each item.
      return IdePluginIDEPluginLogSearchRequest(
          functionId = readString(json.fields["function_id"]),
          startTime = readInt64(json.fields["start_time"]),
          endTime = readInt64(json.fields["end_time"]),
          pageSize = readDouble(json.fields["page_size"]),
          pageToken = readString(json.fields["page_token"]),
          reverse = readBoolean(json.fields["reverse"]),
          levels =
              readList(json.fields["levels"], { item -> readDouble(item) }),
          keyword = readString(json.fields["keyword"]),
      )
    }
  }
}
