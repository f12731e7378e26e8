/*
 * Carries an admin request to update a top post between Kotlin and the BamValue tree. fromJson
 * reads each snake_case key into a nullable field, and toJson writes the same keys back, so the
 * two key sets must stay in step.
 */
package com.elroren.api.flow_marketplace_interaction

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readJsonObject
import com.elroren.api.readString

data class AdminApiUpdateTopPostRequest(
  val postId: String? = null,
  val title: String? = null,
  val content: String? = null,
  val contentText: String? = null,
  val resource: Map<String, BamValue>? = null,
) : BamJsonSerializable {
  companion object {
    /**
     * A null object gives a null request.
     */
    fun fromJson(json: BamValue.ObjectValue?): AdminApiUpdateTopPostRequest? {
      if (json == null) return null
      return AdminApiUpdateTopPostRequest(
        postId = readInt64((json.fields)["post_id"]),
        title = readString((json.fields)["title"]),
        content = readString((json.fields)["content"]),
        contentText = readString((json.fields)["content_text"]),
        resource = readJsonObject((json.fields)["resource"]),
      )
    }
  }

  override fun toJson(): BamValue.ObjectValue = bamObject(
          "post_id" to bamInt64NumberOrNull(postId),
          "title" to bamValueOrNull(title),
          "content" to bamValueOrNull(content),
          "content_text" to bamValueOrNull(contentText),
          "resource" to bamValueOrNull(resource),
  )
}
