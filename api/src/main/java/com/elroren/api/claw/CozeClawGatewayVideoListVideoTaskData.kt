/*
 * Holds one page of video tasks and the cursor for the next page. It converts to and from JSON
 * under the snake_case keys video_tasks and next_cursor.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue.ObjectValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readList
import com.elroren.api.readObject
import com.elroren.api.readString

public data class CozeClawGatewayVideoListVideoTaskData(
    public val videoTasks: List<CommonVideoVideoTaskItem>? = null,
    public val nextCursor: String? = null,
) : BamJsonSerializable {
    override fun toJson(): ObjectValue = bamObject(
        "video_tasks" to bamValueOrNull(videoTasks),
        "next_cursor" to bamValueOrNull(nextCursor),
    )

    public companion object {
        public fun fromJson(json: ObjectValue?): CozeClawGatewayVideoListVideoTaskData? = json?.let {
            CozeClawGatewayVideoListVideoTaskData(
                videoTasks = readList(it.fields["video_tasks"]) { child -> readObject(child) { grandChild -> CommonVideoVideoTaskItem.fromJson(grandChild) } },
                nextCursor = readString(it.fields["next_cursor"]),
            )
        }
    }
}
