/*
 * Wraps the reply to a task example list query, mapped to and from a BamValue object. The reply
 * holds a status code, a message and the page data, and the data is decoded through
 * TaskGetTaskExampleListData.fromJson.
 */
package com.elroren.api.coze_space

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readObject
import com.elroren.api.readString

data class TaskGetTaskExampleListResponse(
  val code: String? = null,
  val msg: String? = null,
  val data: TaskGetTaskExampleListData? = null,
) : BamJsonSerializable {
  /**
   * code is held as a String but is written through bamInt64NumberOrNull rather than
   * bamValueOrNull. fromJson reads it back with readInt64.
   */
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "code" to bamInt64NumberOrNull(code),
    "msg" to bamValueOrNull(msg),
    "data" to bamValueOrNull(data),
  )

  companion object {
    fun fromJson(json: BamValue.ObjectValue?): TaskGetTaskExampleListResponse? {
      if (json == null) return null

      return TaskGetTaskExampleListResponse(
        code = json.fields["code"].readInt64(),
        msg = json.fields["msg"].readString(),
        data = json.fields["data"].readObject { TaskGetTaskExampleListData.fromJson(it) },
      )
    }
  }
}
