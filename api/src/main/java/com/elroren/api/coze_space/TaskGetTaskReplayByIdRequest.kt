/*
 * Holds the two inputs for fetching a task replay by share id, a share id and a secret, and
 * converts them to and from a BamValue object keyed task_share_id and secret.
 */
package com.elroren.api.coze_space

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class TaskGetTaskReplayByIdRequest(
    val taskShareId: String? = null,
    val secret: String? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "task_share_id" to bamValueOrNull(taskShareId),
        "secret" to bamValueOrNull(secret)
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): TaskGetTaskReplayByIdRequest? {
            // A null input gives a null request. Otherwise each field is looked up on its own, so
            // a missing key affects only that field's lookup.
            val root = json ?: return null
            return TaskGetTaskReplayByIdRequest(
                taskShareId = run {
                    val value = root.fields["task_share_id"]
                    readString(value)
                },
                secret = run {
                    val value = root.fields["secret"]
                    readString(value)
                },
            )
        }
    }
}
