/*
 * Models the reply to a new-task list request: an optional data payload, a numeric code and a
 * message. The object converts to and from BamValue objects. toJson writes the keys data, code and
 * msg, and fromJson reads those same keys back.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject
import com.elroren.api.readString

public data class NewTasksListNewTasksResponse(
    public val `data`: NewTasksListNewTasksData? = null,
    public val code: Double? = null,
    public val msg: String? = null,
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue = bamObject(
      "data" to bamValueOrNull(`data`),
      "code" to bamValueOrNull(code),
      "msg" to bamValueOrNull(msg)
  )
  public companion object {
    // Returns null only when the whole object is null. The data field is decoded through
    // NewTasksListNewTasksData.fromJson.
    public fun fromJson(json: BamValue.ObjectValue?): NewTasksListNewTasksResponse? = json?.let {
        NewTasksListNewTasksResponse(
          `data` = readObject(it.fields["data"]) { value -> com.elroren.api.claw.NewTasksListNewTasksData.fromJson(value) },
          code = readDouble(it.fields["code"]),
          msg = readString(it.fields["msg"]))
      }
  }
}
