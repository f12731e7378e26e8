/*
 * Maps a session input event to and from a BamValue object keyed by snake_case names. The event
 * holds a type string and up to three nested event kinds. toJson writes all four keys. The
 * companion fromJson rebuilds the event and hands each nested object to that type's own fromJson.
 */
package com.elroren.api.coze_base_agent_event

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readObject
import com.elroren.api.readString

data class SessionInputEvent(val type: String? = null, val userMessageInputEvent: SessionUserMessageInputEvent? = null, val userResumeInputEvent: SessionUserResumeInputEvent? = null, val taskNotificationEvent: SessionTaskNotificationInputEvent? = null) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue = bamObject("type" to type.bamValueOrNull(), "user_message_input_event" to userMessageInputEvent.bamValueOrNull(), "user_resume_input_event" to userResumeInputEvent.bamValueOrNull(), "task_notification_event" to taskNotificationEvent.bamValueOrNull())
  companion object {
    // A null json gives null. Otherwise each field is looked up under the same key that toJson
    // writes, so any key renamed on one side must be renamed on the other.
    fun fromJson(json: BamValue.ObjectValue?): SessionInputEvent? = json?.let { SessionInputEvent(type = json.fields["type"].readString(),
      userMessageInputEvent = json.fields["user_message_input_event"].readObject { SessionUserMessageInputEvent.fromJson(it) },
      userResumeInputEvent = json.fields["user_resume_input_event"].readObject { SessionUserResumeInputEvent.fromJson(it) },
      taskNotificationEvent = json.fields["task_notification_event"].readObject { SessionTaskNotificationInputEvent.fromJson(it) })
    }
  }
}
