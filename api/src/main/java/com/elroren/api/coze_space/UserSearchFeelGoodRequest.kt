/*
 * Holds a task id and an answer id for a request and converts them to and from a BamValue object.
 * Both toJson and fromJson use the snake_case keys task_id and answer_id, so the two stay
 * symmetric.
 */
package com.elroren.api.coze_space

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class UserSearchFeelGoodRequest(
    val taskId: String? = null,
    val answerId: String? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "task_id" to bamValueOrNull(taskId),
        "answer_id" to bamValueOrNull(answerId)
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): UserSearchFeelGoodRequest? {
            // A null input yields null, so callers must handle the case of no request object.
            if (json == null) return null
            return UserSearchFeelGoodRequest(
                taskId = readString(json.fields["task_id"]),
                answerId = readString(json.fields["answer_id"])
            )
        }
    }
}
