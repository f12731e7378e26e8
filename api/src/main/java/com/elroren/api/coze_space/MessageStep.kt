/*
 * Converts one message step between this data class and a BamValue object keyed by snake_case
 * names: toJson builds it with bamObject, and fromJson reads the same six keys back, parsing each
 * action_list entry with MessageAction.fromJson. All properties are nullable.
 */
package com.elroren.api.coze_space

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readInt64
import com.elroren.api.readList
import com.elroren.api.readObject
import com.elroren.api.readString

data class MessageStep(
  val stepId: String? = null,
  val answerId: String? = null,
  val stepSortId: String? = null,
  val actionList: List<MessageAction>? = null,
  val createTime: String? = null,
  val isFinish: Boolean? = null,
): BamJsonSerializable {
  /**
   * createTime is held as a String but goes out through bamInt64NumberOrNull and comes back
   * through readInt64, so on the wire it is a 64-bit number, not text.
   */
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "step_id" to stepId.bamValueOrNull(),
    "answer_id" to answerId.bamValueOrNull(),
    "step_sort_id" to stepSortId.bamValueOrNull(),
    "action_list" to actionList.bamValueOrNull(),
    "create_time" to createTime.bamInt64NumberOrNull(),
    "is_finish" to isFinish.bamValueOrNull(),
  )

  companion object {
    // A null object gives a null step, not a step with all fields empty.
    fun fromJson(json: BamValue.ObjectValue?): MessageStep? = when (json) {
      null -> null
      else -> MessageStep(
        stepId = readString(value = json.fields["step_id"]),
        answerId = readString(value = json.fields["answer_id"]),
        stepSortId = readString(value = json.fields["step_sort_id"]),
        actionList = readList(value = json.fields["action_list"]) { readObject(value = it) { value -> MessageAction.fromJson(json = value) } },
        createTime = readInt64(value = json.fields["create_time"]),
        isFinish = readBoolean(value = json.fields["is_finish"]),
      )
    }
  }
}
