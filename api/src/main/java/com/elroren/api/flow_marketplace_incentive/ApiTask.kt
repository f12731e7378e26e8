/*
 * Describes one incentive task (its id, names, description keys, button, reward, limits, period
 * and status) and maps it to and from a BamValue object with snake_case keys. Each property is
 * written under the same key that fromJson reads. Nested objects and enums hand off to their own
 * converters. The arguments in fromJson are positional, so their order must match the order of the
 * constructor properties.
 */
package com.elroren.api.flow_marketplace_incentive

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readDouble
import com.elroren.api.readInt64
import com.elroren.api.readObject
import com.elroren.api.readString

public data class ApiTask(
  public val taskId: String? = null,
  public val taskName: String? = null,
  public val desc: String? = null,
  public val billDescStarlingKey: String? = null,
  public val userTaskDescStarlingKey: String? = null,
  public val button: CommonUserTaskButton? = null,
  public val reward: CommonReward? = null,
  public val timesLimit: Double? = null,
  public val limitRestriction: Boolean? = null,
  public val peroidType: CommonPeriodType? = null,
  public val peroidValue: String? = null,
  public val taskStatus: CommonTaskStatus? = null,
) : BamJsonSerializable {
  /**
   * taskId and peroidValue are held as strings but written with bamInt64NumberOrNull, so the JSON
   * carries them as 64-bit numbers rather than as text.
   */
  override fun toJson(): BamValue.ObjectValue = bamObject(
      "task_id" to bamInt64NumberOrNull(this.taskId),
      "task_name" to bamValueOrNull(this.taskName),
      "desc" to bamValueOrNull(this.desc),
      "bill_desc_starling_key" to bamValueOrNull(this.billDescStarlingKey),
      "user_task_desc_starling_key" to bamValueOrNull(this.userTaskDescStarlingKey),
      "button" to bamValueOrNull(this.button),
      "reward" to bamValueOrNull(this.reward),
      "times_limit" to bamValueOrNull(this.timesLimit),
      "limit_restriction" to bamValueOrNull(this.limitRestriction),
      "peroid_type" to bamValueOrNull(this.peroidType),
      "peroid_value" to bamInt64NumberOrNull(this.peroidValue),
      "task_status" to bamValueOrNull(this.taskStatus),
  )

  public companion object {
    public fun fromJson(json: BamValue.ObjectValue?): ApiTask? {
      if (json == null) {
        return null
      }
      return ApiTask(
          readInt64(json.fields["task_id"]),
          readString(json.fields["task_name"]),
          readString(json.fields["desc"]),
          readString(json.fields["bill_desc_starling_key"]),
          readString(json.fields["user_task_desc_starling_key"]),
          readObject(json.fields["button"]) { CommonUserTaskButton.fromJson(it) },
          readObject(json.fields["reward"]) { CommonReward.fromJson(it) },
          readDouble(json.fields["times_limit"]),
          readBoolean(json.fields["limit_restriction"]),
          CommonPeriodType.fromJson(json.fields["peroid_type"]),
          readInt64(json.fields["peroid_value"]),
          CommonTaskStatus.fromJson(json.fields["task_status"]),
      )
    }
  }
}
