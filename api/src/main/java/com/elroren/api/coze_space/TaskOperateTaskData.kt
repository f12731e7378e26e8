/*
 * Groups three optional string identifiers, answer_id, message_id and next_key, and converts them
 * to and from a BAM object. toJson and fromJson must agree on these snake_case keys.
 */
package com.elroren.api.coze_space

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

public data class TaskOperateTaskData(
    public val answerId: String? = null,
    public val messageId: String? = null,
    public val nextKey: String? = null,
) : BamJsonSerializable {
    /**
     * All three keys are written on every call, whether or not the property is null, each through
     * bamValueOrNull.
     */
    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "answer_id" to bamValueOrNull(answerId),
            "message_id" to bamValueOrNull(messageId),
            "next_key" to bamValueOrNull(nextKey),
        )
    }

    public companion object {
        /**
         * Returns null for a null object; otherwise each property is filled by readString from the
         * key of the same name in snake_case.
         */
        public fun fromJson(json: BamValue.ObjectValue?): TaskOperateTaskData? {
            val value = json ?: return null
            return TaskOperateTaskData(
                answerId = readString(value.fields["answer_id"]),
                messageId = readString(value.fields["message_id"]),
                nextKey = readString(value.fields["next_key"]),
            )
        }
    }
}
