/*
 * Converts an update-task request between Kotlin properties and a BamValue object tree, in both
 * directions. toJson writes each property under a snake_case key, and the companion fromJson reads
 * those same keys back. The two key lists must stay in step, because a key changed in only one of
 * them drops that field on a round trip. taskId, peroidValue and the list entries are Strings in
 * Kotlin but are written and read as 64-bit integers.
 */
package com.elroren.api.flow_marketplace_incentive

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64ListOrNull
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readDouble
import com.elroren.api.readInt64
import com.elroren.api.readList
import com.elroren.api.readObject
import com.elroren.api.readString

/**
 * Every property is nullable with a null default, so a request can carry just the fields being
 * changed.
 */
data class ApiUpdateTaskRequest(
    val taskId: String? = null,
    val billDescStarlingKey: String? = null,
    val userTaskDescStarlingKey: String? = null,
    val button: CommonUserTaskButton? = null,
    val reward: CommonReward? = null,
    val timesLimit: Double? = null,
    val limitRestriction: Boolean? = null,
    val peroidType: CommonPeriodType? = null,
    val peroidValue: String? = null,
    val hide: Boolean? = null,
    val dropWhenFinish: Boolean? = null,
    val taskDesc: String? = null,
    val eventTriggerKey: String? = null,
    val userControl: CommonUserControl? = null,
    val blackList: List<String>? = null,
    val whiteList: List<String>? = null,
) : BamJsonSerializable {
    /**
     * The bamInt64 helpers write the String ids and list entries as numbers rather than text, and
     * the keys keep the peroid_ spelling that fromJson reads.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "task_id" to bamInt64NumberOrNull(taskId),
        "bill_desc_starling_key" to bamValueOrNull(billDescStarlingKey),
        "user_task_desc_starling_key" to bamValueOrNull(userTaskDescStarlingKey),
        "button" to bamValueOrNull(button),
        "reward" to bamValueOrNull(reward),
        "times_limit" to bamValueOrNull(timesLimit),
        "limit_restriction" to bamValueOrNull(limitRestriction),
        "peroid_type" to bamValueOrNull(peroidType),
        "peroid_value" to bamInt64NumberOrNull(peroidValue),
        "hide" to bamValueOrNull(hide),
        "drop_when_finish" to bamValueOrNull(dropWhenFinish),
        "task_desc" to bamValueOrNull(taskDesc),
        "event_trigger_key" to bamValueOrNull(eventTriggerKey),
        "user_control" to bamValueOrNull(userControl),
        "black_list" to bamInt64ListOrNull(blackList),
        "white_list" to bamInt64ListOrNull(whiteList),
    )

    companion object {
        // A null object gives null; otherwise each missing key passes a null field to its reader.
        fun fromJson(json: BamValue.ObjectValue?): ApiUpdateTaskRequest? = json?.let {
            // peroidType and userControl pass the raw field to their own fromJson, while button
            // and reward go through readObject first.
            ApiUpdateTaskRequest(
                taskId = readInt64(it.fields["task_id"]),
                billDescStarlingKey = readString(it.fields["bill_desc_starling_key"]),
                userTaskDescStarlingKey = readString(it.fields["user_task_desc_starling_key"]),
                button = readObject(it.fields["button"]) {
                    // Here it is the nested button object, which shadows the outer request object.
                    CommonUserTaskButton.fromJson(it)
                },
                reward = readObject(it.fields["reward"]) {
                    CommonReward.fromJson(it)
                },
                timesLimit = readDouble(it.fields["times_limit"]),
                limitRestriction = readBoolean(it.fields["limit_restriction"]),
                peroidType = CommonPeriodType.fromJson(it.fields["peroid_type"]),
                peroidValue = readInt64(it.fields["peroid_value"]),
                hide = readBoolean(it.fields["hide"]),
                dropWhenFinish = readBoolean(it.fields["drop_when_finish"]),
                taskDesc = readString(it.fields["task_desc"]),
                eventTriggerKey = readString(it.fields["event_trigger_key"]),
                userControl = CommonUserControl.fromJson(it.fields["user_control"]),
                blackList = readList(it.fields["black_list"]) { readInt64(it) },
                whiteList = readList(it.fields["white_list"]) { readInt64(it) },
            )
        }
    }
}
