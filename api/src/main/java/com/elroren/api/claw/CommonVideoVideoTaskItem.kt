/*
 * Represents one video task entry and converts it to and from a BamValue object with snake_case
 * keys. toJson and fromJson use the same five keys, so renaming a key on one side needs the same
 * change on the other.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readInt64
import com.elroren.api.readString

data class CommonVideoVideoTaskItem(
    val videoTaskId: String? = null,
    val taskName: String? = null,
    val detailLink: String? = null,
    val createTime: String? = null,
    val shouldShow: Boolean? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue =
        bamObject(
            "video_task_id" to videoTaskId.bamValueOrNull(),
            "task_name" to taskName.bamValueOrNull(),
            "detail_link" to detailLink.bamValueOrNull(),
            "create_time" to createTime.bamInt64NumberOrNull(),
            "should_show" to shouldShow.bamValueOrNull(),
        )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): CommonVideoVideoTaskItem? {
            // A null object yields null rather than an item with all fields unset.
            if (json == null) {
                return null
            }
            return CommonVideoVideoTaskItem(
                videoTaskId = json.fields["video_task_id"].readString(),
                taskName = json.fields["task_name"].readString(),
                detailLink = json.fields["detail_link"].readString(),
                createTime = json.fields["create_time"].readInt64(),
                shouldShow = json.fields["should_show"].readBoolean(),
            )
        }
    }
}
