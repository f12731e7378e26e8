/*
 * Carries the paging parameters of a task-list request and converts them to and from a BamValue
 * object. toJson writes the three fields under snake_case keys and fromJson reads the same keys
 * back, so a renamed key must change on both sides.
 */
package com.elroren.api.coze_space

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readInt64
import com.elroren.api.readString

data class TaskGetCozeSpaceTaskListRequest(

    val cursor: String? = null,

    val size: String? = null,

    val longTerm: Boolean? = null

) : BamJsonSerializable {

    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "cursor" to cursor.bamValueOrNull(),
            "size" to size.bamInt64NumberOrNull(),
            "long_term" to longTerm.bamValueOrNull()
        )
    }

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): TaskGetCozeSpaceTaskListRequest? {
            if (json == null) return null
            // A missing key leaves its field null through the safe call. size stays a String in
            // Kotlin even though it is read with readInt64 and written with bamInt64NumberOrNull.
            return TaskGetCozeSpaceTaskListRequest(
                cursor = json.fields["cursor"]?.readString(),
                size = json.fields["size"]?.readInt64(),
                longTerm = json.fields["long_term"]?.readBoolean()
            )
        }
    }
}
