/*
 * Groups four settings sections (editor, chat, notification and advanced) into one object and
 * converts it to and from a JSON-like object. toJson writes each section under its own key.
 * fromJson reads each key as an object and hands it to that section type's own fromJson, so the
 * nesting follows the section types.
 */
package com.elroren.api.ide_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readObject

data class ProjectVibeGlobalSettings(
    val editor: ProjectEditorSettings? = null,
    val chat: ProjectChatSettings? = null,
    val notification: ProjectNotificationSettings? = null,
    val advanced: ProjectAdvancedSettings? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "editor" to editor.bamValueOrNull(),
        "chat" to chat.bamValueOrNull(),
        "notification" to notification.bamValueOrNull(),
        "advanced" to advanced.bamValueOrNull()
    )

    companion object {
        // A null object gives null. Each section is decoded on its own by its type, so adding a
        // section needs a matching key both here and in toJson.
        fun fromJson(json: BamValue.ObjectValue?): ProjectVibeGlobalSettings? {
            if (json == null) {
                return null
            }
            return ProjectVibeGlobalSettings(
                editor = json.fields["editor"].readObject { ProjectEditorSettings.fromJson(it) },
                chat = json.fields["chat"].readObject { ProjectChatSettings.fromJson(it) },
                notification = json.fields["notification"].readObject { ProjectNotificationSettings.fromJson(it) },
                advanced = json.fields["advanced"].readObject { ProjectAdvancedSettings.fromJson(it) }
            )
        }
    }
}
