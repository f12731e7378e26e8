/*
 * Holds one page of project history and converts it to and from the shared object value, using
 * snake_case keys. toJson writes the three properties. The companion fromJson rebuilds the page
 * from a parsed object and decodes each list element as a nested ProjectProjectHistory object. A
 * null input object yields null, not an empty page.
 */
package com.elroren.api.intelligence_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readList
import com.elroren.api.readObject
import com.elroren.api.readString

data class ProjectProjectHistoryListData(
  /** 项目历史记录 */
  val historyList: List<ProjectProjectHistory>? = null,
  /** 下一页游标 */
  val nextCursor: String? = null,
  /** 是否有更多 */
  val hasMore: Boolean? = null,
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue {
    return bamObject(
        "history_list" to bamValueOrNull(this.historyList),
        "next_cursor" to bamValueOrNull(this.nextCursor),
        "has_more" to bamValueOrNull(this.hasMore),
    )
  }

  companion object {
    fun fromJson(json: BamValue.ObjectValue?): ProjectProjectHistoryListData? {
      if (json == null) return null
      // The constructor arguments are positional, so they must follow the declared order:
      // historyList, nextCursor, hasMore.
      return ProjectProjectHistoryListData(readList(json.fields["history_list"]) {
          value -> readObject(value) { ProjectProjectHistory.fromJson(it) }
      },  readString(json.fields["next_cursor"]), readBoolean(json.fields["has_more"]))
    }
  }
}
