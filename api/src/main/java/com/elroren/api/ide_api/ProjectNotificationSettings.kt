/*
 * Converts two notification preference flags to and from a BAM object value. toJson writes each
 * flag under a snake_case key, and the companion fromJson reads the same keys back.
 */
package com.elroren.api.ide_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean

data class ProjectNotificationSettings(
    val onCurrentChatComplete: Boolean? = null, // 当前对话完成
    val deployStatus: Boolean? = null, // 部署状态
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue =
        bamObject(
            "on_current_chat_complete" to onCurrentChatComplete.bamValueOrNull(),
            "deploy_status" to deployStatus.bamValueOrNull(),
        )

    companion object {
        // Returns null when given no object; otherwise each key is looked up in the object's
        // fields and passed through readBoolean.
        fun fromJson(json: BamValue.ObjectValue?): ProjectNotificationSettings? =
            json?.let {
                ProjectNotificationSettings(
                    onCurrentChatComplete = it.fields.get("on_current_chat_complete").readBoolean(),
                    deployStatus = it.fields.get("deploy_status").readBoolean(),
                )
            }
    }
}
