/*
 * Groups the project's settings sections, each its own serializable type, and converts them to and
 * from a BamValue object. fromJson passes each keyed sub-object through readObject to that section
 * type's fromJson, and toJson writes the same keys back, so each section's field rules stay in its
 * own type.
 */
package com.elroren.api.coze_coding_ide

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readObject

data class ProjectVibeGlobalSettings(
  val editor: ProjectEditorSettings? = null,
  val chat: ProjectChatSettings? = null,
  val notification: ProjectNotificationSettings? = null,
  val advanced: ProjectAdvancedSettings? = null,
) : BamJsonSerializable {

  companion object {
    /**
     * Returns null only for a null object; what a missing section key produces is decided by
     * readObject and the section's fromJson.
     */
    fun fromJson(json: BamValue.ObjectValue?): ProjectVibeGlobalSettings? {
      if (json == null) return null
      return ProjectVibeGlobalSettings(
        editor = readObject(json.fields["editor"]) { value ->
          ProjectEditorSettings.fromJson(value)
        },
        chat = readObject(json.fields["chat"]) { value ->
          ProjectChatSettings.fromJson(value)
        },
        notification = readObject(json.fields["notification"]) { value ->
          ProjectNotificationSettings.fromJson(value)
        },
        advanced = readObject(json.fields["advanced"]) { value ->
          ProjectAdvancedSettings.fromJson(value)
        },
      )
    }
  }

  override fun toJson(): BamValue.ObjectValue = bamObject(
    "editor" to bamValueOrNull(editor),
    "chat" to bamValueOrNull(chat),
    "notification" to bamValueOrNull(notification),
    "advanced" to bamValueOrNull(advanced),
  )
}
