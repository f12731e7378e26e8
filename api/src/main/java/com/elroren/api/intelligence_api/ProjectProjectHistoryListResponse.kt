/*
 * Wraps the result of a history listing: the data page plus code and msg, serialized under the
 * keys data, code and msg. fromJson passes the nested data object to
 * ProjectProjectHistoryListData.fromJson and returns null when given no object.
 */
package com.elroren.api.intelligence_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readObject
import com.elroren.api.readString

data class ProjectProjectHistoryListResponse(
  /** 项目历史版本列表 */
  val data: ProjectProjectHistoryListData? = null,
  /** 错误码 */
  val code: String? = null,
  /** 错误信息 */
  val msg: String? = null,
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue {
    // code is declared as a String but is written with bamInt64NumberOrNull, and fromJson reads it
    // back with readInt64. Its form in the object therefore differs from msg, which uses the plain
    // helpers, so change both directions together.
    return bamObject(
        "data" to bamValueOrNull(this.data),
        "code" to bamInt64NumberOrNull(this.code),
        "msg" to bamValueOrNull(this.msg),
    )
  }

  companion object {
    fun fromJson(json: BamValue.ObjectValue?): ProjectProjectHistoryListResponse? {
      if (json == null) return null
      return ProjectProjectHistoryListResponse(readObject(json.fields["data"]) { value ->
          ProjectProjectHistoryListData.fromJson(value) }
      ,  readInt64(json.fields["code"]),  readString(json.fields["msg"]))
    }
  }
}
