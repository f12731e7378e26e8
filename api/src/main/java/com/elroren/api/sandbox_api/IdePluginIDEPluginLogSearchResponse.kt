/*
 * Holds one page of log search results: the log text as a single string, whether more logs remain,
 * and the token for the next page. It maps to and from a BamValue object with PascalCase keys.
 */
package com.elroren.api.sandbox_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readString

/**
 * @property logs 日志数据
 * @property hasMore 是否还有更多日志
 * @property nextPageToken 下一页标记
 */
data class IdePluginIDEPluginLogSearchResponse(
    val logs: String? = null,
    val hasMore: Boolean? = null,
    val nextPageToken: String? = null,
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue =
      bamObject(
          "Logs" to bamValueOrNull(logs),
          "HasMore" to bamValueOrNull(hasMore),
          "NextPageToken" to bamValueOrNull(nextPageToken),
      )

  companion object {
    fun fromJson(json: BamValue.ObjectValue?): IdePluginIDEPluginLogSearchResponse? {
      // A null object returns null instead of an empty response. Otherwise Logs, HasMore and
      // NextPageToken are read under the same keys toJson writes.
      if (json == null) return null
      return IdePluginIDEPluginLogSearchResponse(
          logs = readString(json.fields["Logs"]),
          hasMore = readBoolean(json.fields["HasMore"]),
          nextPageToken = readString(json.fields["NextPageToken"]),
      )
    }
  }
}
