/*
 * Wraps the reply to a single task example lookup and maps it to and from a BamValue object. The
 * reply holds a status code, a message and the example's data, under the same three keys in both
 * directions.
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

data class TaskGetTaskExampleResponse(
  val code: String? = null,
  val msg: String? = null,
  val data: TaskGetTaskExampleData? = null,
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "code" to bamInt64NumberOrNull(code),
    "msg" to bamValueOrNull(msg),
    "data" to bamValueOrNull(data),
  )

  companion object {
    fun fromJson(json: BamValue.ObjectValue?): TaskGetTaskExampleResponse? {
      if (json == null) return null

      // data is read as an object and passed to TaskGetTaskExampleData.fromJson. code goes through
      // readInt64 to match the Int64 writer used in toJson.
      return TaskGetTaskExampleResponse(
        code = json.fields["code"].readInt64(),
        msg = json.fields["msg"].readString(),
        data = json.fields["data"].readObject { TaskGetTaskExampleData.fromJson(it) },
      )
    }
  }
}
