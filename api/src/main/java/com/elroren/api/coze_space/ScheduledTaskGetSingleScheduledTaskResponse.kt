/*
 * Models the reply to a single-task fetch as a status code, a message and an optional data
 * payload. fromJson reads the three fields and passes the nested "data" object to
 * ScheduledTaskGetSingleScheduledTaskData.fromJson, which then parses the task itself. toJson
 * writes the same three keys back.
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

data class ScheduledTaskGetSingleScheduledTaskResponse(
  val code: String? = null,
  val msg: String? = null,
  val data: ScheduledTaskGetSingleScheduledTaskData? = null,
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue =
    bamObject(
      "code" to bamInt64NumberOrNull(code),
      "msg" to bamValueOrNull(msg),
      "data" to bamValueOrNull(data),
    )

  companion object {
    fun fromJson(json: BamValue.ObjectValue?): ScheduledTaskGetSingleScheduledTaskResponse? {
      if (json == null) return null
      return ScheduledTaskGetSingleScheduledTaskResponse(
        code = readInt64(json.fields["code"]),
        msg = readString(json.fields["msg"]),
        data = readObject(json.fields["data"]) {
          ScheduledTaskGetSingleScheduledTaskData.fromJson(it)
        },
      )
    }
  }
}
