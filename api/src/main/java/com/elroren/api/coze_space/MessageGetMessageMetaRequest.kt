/*
 * Names the task whose message metadata is requested, written and read under the single key
 * task_id.
 */
package com.elroren.api.coze_space

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class MessageGetMessageMetaRequest(
val taskId: String? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "task_id" to bamValueOrNull(this.taskId)
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): MessageGetMessageMetaRequest? {
            // A null input yields null; otherwise task_id is read as a string, and an absent key
            // reaches readString as null.
            return if (json == null) null else MessageGetMessageMetaRequest(
                taskId = (json.fields["task_id"]).readString()
            )
        }
    }
}
