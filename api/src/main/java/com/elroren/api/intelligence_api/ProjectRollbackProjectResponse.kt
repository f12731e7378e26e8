/*
 * Holds the reply to a rollback, a task id with code and msg, and converts it to and from the
 * shared object value. fromJson returns null for a null object.
 */
package com.elroren.api.intelligence_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readString

data class ProjectRollbackProjectResponse(
  /** 任务ID */
  val taskId: String? = null,
  /** 错误码 */
  val code: String? = null,
  /** 错误信息 */
  val msg: String? = null,
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue {
    // code is written with bamInt64NumberOrNull although the property is a String, and fromJson
    // reads it with readInt64, as the history list response does. Keep the writing and reading of
    // code paired when changing either side.
    return bamObject(
        "task_id" to bamValueOrNull(this.taskId),
        "code" to bamInt64NumberOrNull(this.code),
        "msg" to bamValueOrNull(this.msg),
    )
  }

  companion object {
    fun fromJson(json: BamValue.ObjectValue?): ProjectRollbackProjectResponse? {
      if (json == null) return null
      return ProjectRollbackProjectResponse(readString(json.fields["task_id"]) ,
          readInt64(json.fields["code"]),  readString(json.fields["msg"]))
    }
  }
}
