/*
 * Maps a task's pin, do-not-disturb and unread flags to and from a JSON object keyed is_pin,
 * is_dnd and is_unread. toJson and the companion fromJson use the same three keys, so renaming a
 * key on only one side breaks the round trip. Each flag is nullable and defaults to null.
 */
package com.elroren.api.coze_space

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean

/**
 * 任务显示信息
 *
 *
 * TaskDisplayInfo defines the display-related fields for a task.
 */
public data class TaskCozeSpaceTaskDisplayInfo(
    /**
     * 是否置顶
     */
    val isPin: Boolean? = null,
    /**
     * 是否免打扰
     */
    val isDnd: Boolean? = null,
    /**
     * 是否未读
     */
    val isUnread: Boolean? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "is_pin" to bamValueOrNull(this.isPin),
        "is_dnd" to bamValueOrNull(this.isDnd),
        "is_unread" to bamValueOrNull(this.isUnread),
    )

    public companion object {
        public fun fromJson(json: BamValue.ObjectValue?): TaskCozeSpaceTaskDisplayInfo? {
            // A null object gives a null result, not an instance with every flag null.
            if (json == null) return null
            return TaskCozeSpaceTaskDisplayInfo(
                isPin = readBoolean(json.fields["is_pin"]),
                isDnd = readBoolean(json.fields["is_dnd"]),
                isUnread = readBoolean(json.fields["is_unread"]),
            )
        }
    }
}
