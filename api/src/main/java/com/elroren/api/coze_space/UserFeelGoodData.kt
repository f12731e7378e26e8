/*
 * Links a task id and an answer id to a UserFeelType value, and converts the three to and from a
 * BamValue object.
 */
package com.elroren.api.coze_space

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class UserFeelGoodData(
    val taskId: String? = null,
    val answerId: String? = null,
    val feel: UserFeelType? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "task_id" to bamValueOrNull(taskId),
        "answer_id" to bamValueOrNull(answerId),
        "feel" to bamValueOrNull(feel)
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): UserFeelGoodData? {
            if (json == null) return null
            // feel is not read through readString or readObject; the raw field value goes straight
            // to UserFeelType.fromJson, which decides how a missing or unknown value is handled.
            return UserFeelGoodData(
                readString(json.fields["task_id"]),
                readString(json.fields["answer_id"]),
                UserFeelType.fromJson(json.fields["feel"])
            )
        }
    }
}
