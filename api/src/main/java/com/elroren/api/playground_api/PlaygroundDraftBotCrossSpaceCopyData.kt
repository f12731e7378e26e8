/*
 * Holds the task identifier returned for a cross-space bot copy and maps it to and from a JSON
 * object under the key task_id.
 */
package com.elroren.api.playground_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

public data class PlaygroundDraftBotCrossSpaceCopyData(
    val taskId: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "task_id" to taskId.bamValueOrNull(),
    )

    public companion object {
        // Returns null when given a null object; otherwise task_id is read with readString.
        public fun fromJson(json: BamValue.ObjectValue?): PlaygroundDraftBotCrossSpaceCopyData? =
            json?.let {
                PlaygroundDraftBotCrossSpaceCopyData(
                    taskId = it.fields["task_id"].readString(),
                )
            }
    }
}
