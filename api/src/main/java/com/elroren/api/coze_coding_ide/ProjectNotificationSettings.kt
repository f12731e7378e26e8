/*
 * Holds two optional notification toggles and converts them to and from a BAM object keyed by
 * snake_case names. toJson and fromJson use the same two keys, so renaming one side alone breaks
 * round trips.
 */
package com.elroren.api.coze_coding_ide

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean

/** 通知设置 */
public data class ProjectNotificationSettings(
    val onCurrentChatComplete: Boolean? = null,
    val deployStatus: Boolean? = null
) : BamJsonSerializable {

    override fun toJson(): BamValue.ObjectValue = bamObject(
        "on_current_chat_complete" to bamValueOrNull(onCurrentChatComplete),
        "deploy_status" to bamValueOrNull(deployStatus),
    )

    public companion object {
        // Returns null only for a null object. Any non-null object always yields an instance, even
        // when neither key is present.
        public fun fromJson(json: BamValue.ObjectValue?): ProjectNotificationSettings? = when (json) {
            null -> null
            else -> ProjectNotificationSettings(
                onCurrentChatComplete = readBoolean(json.fields["on_current_chat_complete"]),
                deployStatus = readBoolean(json.fields["deploy_status"]),
            )
        }
    }
}
