/*
 * Records one user action on a task, a show or click code plus the task's uuid. The object
 * converts to and from BamValue objects under the keys action_type and uuid.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

public data class NewTasksNewTasksAction(
    /**
     * 动作类型： 1: 展示 2: 点击
     */
    public val actionType: NewTasksNewTaskActionType? = null,
    /**
     * 唯一 ID
     */
    public val uuid: String? = null,
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue = bamObject(
      "action_type" to bamValueOrNull(actionType),
      "uuid" to bamValueOrNull(uuid)
  )
  public companion object {
    // An unknown action code leaves actionType null, while uuid is still read.
    public fun fromJson(json: BamValue.ObjectValue?): NewTasksNewTasksAction? = json?.let {
        NewTasksNewTasksAction(
          actionType = NewTasksNewTaskActionType.fromJson(it.fields["action_type"]),
          uuid = readString(it.fields["uuid"]))
      }
  }
}
