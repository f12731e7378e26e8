/*
 * Carries a like or dislike verdict on one answer of a task as a JSON object. toJson writes the
 * four fields under snake_case keys, and the companion fromJson reads them back under the same
 * keys, so a key renamed in one must be renamed in the other.
 */
package com.elroren.api.coze_space

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readObject
import com.elroren.api.readString

data class UserFeelGoodRequest(
    /** 任务 ID */
    val taskId: String? = null,
    /** 答案 ID */
    val answerId: String? = null,
    /** 1:喜欢，2:不喜欢 */
    val feel: UserFeelType? = null,
    /** 喜欢/不喜欢内容 */
    val content: UserFeelContent? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "task_id" to bamValueOrNull(taskId),
        "answer_id" to bamValueOrNull(answerId),
        "feel" to bamValueOrNull(feel),
        "content" to bamValueOrNull(content),
    )

    companion object {
        // Returns null only when the whole object is null. The feel value is matched against the
        // UserFeelType entries, and content is passed to UserFeelContent.fromJson through
        // readObject.
        fun fromJson(json: BamValue.ObjectValue?): UserFeelGoodRequest? {
            if (json == null) {
                return null
            }
            return UserFeelGoodRequest(
                taskId = json.fields["task_id"].readString(),
                answerId = json.fields["answer_id"].readString(),
                feel = UserFeelType.fromJson(json.fields["feel"]),
                content = json.fields["content"].readObject { UserFeelContent.fromJson(it) },
            )
        }
    }
}
