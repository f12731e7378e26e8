/*
 * Describes a project's last session with four optional strings: time, content, message id and
 * origin content. toJson writes them under snake_case keys, and fromJson reads the same keys. Both
 * methods must use matching key names for a value to survive a round trip.
 */
package com.elroren.api.ide_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class ProjectLastSessionInfo(
    val sessionTime: String? = null,
    val sessionContent: String? = null,
    val messageId: String? = null,
    val sessionOriginContent: String? = null
) : BamJsonSerializable {

  override fun toJson(): BamValue.ObjectValue = bamObject(
          "session_time" to sessionTime.bamValueOrNull(),
          "session_content" to sessionContent.bamValueOrNull(),
          "message_id" to messageId.bamValueOrNull(),
          "session_origin_content" to sessionOriginContent.bamValueOrNull()
        )

  companion object {

    fun fromJson(json: BamValue.ObjectValue?): ProjectLastSessionInfo? {
      // A null object gives null instead of an instance with all four fields unset.
      if (json == null) return null
      return ProjectLastSessionInfo(
          sessionTime = readString(json.fields["session_time"]),
          sessionContent = readString(json.fields["session_content"]),
          messageId = readString(json.fields["message_id"]),
          sessionOriginContent = readString(json.fields["session_origin_content"])
        )
    }
  }
}
