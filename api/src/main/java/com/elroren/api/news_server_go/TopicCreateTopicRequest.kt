/*
 * Carries the fields for creating a topic: the raw user input, a title, a description and a flag
 * saying whether the user edited them. It converts to and from a BAM object keyed in snake_case.
 */
package com.elroren.api.news_server_go

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readString

public data class TopicCreateTopicRequest(
  public val userInput: String? = null,
  public val title: String? = null,
  public val description: String? = null,
  public val isUserEdited: Boolean? = null,
) : BamJsonSerializable {
  /**
   * These keys must stay identical to those read in fromJson, or a written object would not parse
   * back into the same field.
   */
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "user_input" to bamValueOrNull(userInput),
    "title" to bamValueOrNull(title),
    "description" to bamValueOrNull(description),
    "is_user_edited" to bamValueOrNull(isUserEdited),
  )

  public companion object {
    // Null input returns null; otherwise each field is read from its own key, with is_user_edited
    // read as a boolean and the other three as strings.
    public fun fromJson(json: BamValue.ObjectValue?): TopicCreateTopicRequest? {
      if (json == null) {
        return null
      }
      return TopicCreateTopicRequest(
        userInput = readString(json.fields["user_input"]),
        title = readString(json.fields["title"]),
        description = readString(json.fields["description"]),
        isUserEdited = readBoolean(json.fields["is_user_edited"]),
      )
    }
  }
}
