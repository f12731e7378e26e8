/*
 * Represents one task shown to a user, with its ID, name, description, rewards, button and
 * progress, converted to and from a JSON object. The outer keys are handled here, while each
 * nested value is built by the fromJson of its own type.
 */
package com.elroren.api.flow_marketplace_incentive

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readList
import com.elroren.api.readObject
import com.elroren.api.readString

public data class ApiUserTask(
    public val taskId: String? = null,
    public val taskName: String? = null,
    public val desc: String? = null,
    public val rewardList: List<CommonReward>? = null,
    public val button: CommonUserTaskButton? = null,
    public val userTaskProgress: ApiUserTaskProgress? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "task_id" to bamInt64NumberOrNull(taskId),
        "task_name" to bamValueOrNull(taskName),
        "desc" to bamValueOrNull(desc),
        "reward_list" to bamValueOrNull(rewardList),
        "button" to bamValueOrNull(button),
        "user_task_progress" to bamValueOrNull(userTaskProgress),
    )

    public companion object {
        public fun fromJson(json: BamValue.ObjectValue?): ApiUserTask? = json?.let {
            ApiUserTask(
                taskId = readInt64(it.fields["task_id"]),
                taskName = readString(it.fields["task_name"]),
                desc = readString(it.fields["desc"]),
                rewardList = readList(it.fields["reward_list"]) { item -> readObject(item) { CommonReward.fromJson(it) } },
                button = readObject(it.fields["button"]) { CommonUserTaskButton.fromJson(it) },
                userTaskProgress = readObject(it.fields["user_task_progress"]) { ApiUserTaskProgress.fromJson(it) },
            )
        }
    }
}
