/*
 * Describes a step-list poll by task_id, answer_id and next_key, and converts it to and from a Bam
 * object whose snake_case keys match the camelCase fields. All three fields default to null.
 */
package com.elroren.api.coze_space

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class MessagePollStepListRequest(
    val taskId: String? = null,
    val answerId: String? = null,
    val nextKey: String? = null
) : BamJsonSerializable {

    public override fun toJson(): BamValue.ObjectValue = bamObject(
        "task_id" to bamValueOrNull(taskId),
        "answer_id" to bamValueOrNull(answerId),
        "next_key" to bamValueOrNull(nextKey)
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): MessagePollStepListRequest? {
            if (json == null) {
                return null
            }

            // The positional arguments must stay in the order taskId, answerId, nextKey to match
            // the constructor.
            return MessagePollStepListRequest(
            readString(json.fields["task_id"]),
            readString(json.fields["answer_id"]),
            readString(json.fields["next_key"])
            )
        }
    }
}
