/*
 * Carries the parameters for fetching a task's message list and converts them to and from a
 * BamValue object with snake_case keys. toJson and fromJson use the same four keys, so an object
 * written by one can be read back by the other.
 */
package com.elroren.api.coze_space

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.readString
import com.elroren.api.readInt64
import com.elroren.api.readBoolean

data class MessageGetMessageListRequest(
val taskId: String? = null,
val cursor: String? = null,
val size: String? = null,
val ascMode: Boolean? = null
) : BamJsonSerializable {
    /**
     * size is held as a String but written with bamInt64NumberOrNull, which matches the readInt64
     * call in fromJson.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "task_id" to bamValueOrNull(this.taskId),
        "cursor" to bamValueOrNull(this.cursor),
        "size" to bamInt64NumberOrNull(this.size),
        "asc_mode" to bamValueOrNull(this.ascMode)
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): MessageGetMessageListRequest? {
            // A null input yields null; otherwise each key is looked up, and an absent key reaches
            // its reader as null.
            return if (json == null) null else MessageGetMessageListRequest(
                taskId = (json.fields["task_id"]).readString(),
                cursor = (json.fields["cursor"]).readString(),
                size = (json.fields["size"]).readInt64(),
                ascMode = (json.fields["asc_mode"]).readBoolean()
            )
        }
    }
}
