/*
 * Holds one page of polled message steps with its run time, task name, end flag and the keys for
 * the next step, and maps it to and from an object with snake_case keys. toJson and fromJson use
 * the same six keys. run_time is a String in Kotlin, but it is written as an int64 number and read
 * back through readInt64.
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

data class MessagePollStepListResponseData(
    val steps: List<MessageStep>? = null,
    /** 运行时间 */
    val runTime: String? = null,
    /** task 里的 name */
    val taskName: String? = null,
    /** 是否结束 */
    val isEnd: Boolean? = null,
    val nextKey: String? = null,
    /** 下一个 step 对应的 answerID */
    val nextAnswerId: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue {
        // Each property goes under its snake_case key, and the nullable value is passed straight
        // to bamValueOrNull or bamInt64NumberOrNull.
        return bamObject(
            "steps" to bamValueOrNull(steps),
            "run_time" to bamInt64NumberOrNull(runTime),
            "task_name" to bamValueOrNull(taskName),
            "is_end" to bamValueOrNull(isEnd),
            "next_key" to bamValueOrNull(nextKey),
            "next_answer_id" to bamValueOrNull(nextAnswerId),
        )
    }

    companion object {
        /**
         * A null object gives null, not an empty instance. Otherwise each element of steps is
         * unwrapped with readObject and decoded by MessageStep.fromJson.
         */
        fun fromJson(json: BamValue.ObjectValue?): MessagePollStepListResponseData? {
            if (json == null) return null
            return MessagePollStepListResponseData(
                steps = readList(json.fields["steps"]) { readObject(it) { v -> MessageStep.fromJson(v) } },
                runTime = readInt64(json.fields["run_time"]),
                taskName = readString(json.fields["task_name"]),
                isEnd = readBoolean(json.fields["is_end"]),
                nextKey = readString(json.fields["next_key"]),
                nextAnswerId = readString(json.fields["next_answer_id"]),
            )
        }
    }
}
