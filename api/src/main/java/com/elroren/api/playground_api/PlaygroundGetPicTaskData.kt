/*
 * Groups picture tasks and task notices into one payload and converts it to and from the Bam JSON
 * object model, with toJson and fromJson sharing the keys tasks and notices.
 */
package com.elroren.api.playground_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readList
import com.elroren.api.readObject

data class PlaygroundGetPicTaskData(
    val tasks: List<PlaygroundPicTask>? = null,
    val notices: List<PlaygroundTaskNotice>? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "tasks" to tasks.bamValueOrNull(),
        "notices" to notices.bamValueOrNull()
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): PlaygroundGetPicTaskData? {
            if (json == null) return null
            return PlaygroundGetPicTaskData(
                tasks = readList(json.fields["tasks"]) { value ->
                    readObject(value) { PlaygroundPicTask.fromJson(it) }
                },
                notices = readList(json.fields["notices"]) { value ->
                    readObject(value) { PlaygroundTaskNotice.fromJson(it) }
                }
            )
        }
    }
}
