/*
 * Converts a record of text, timestamps and an id to and from a BamValue object whose keys are in
 * snake_case. toJson writes the id through the int64 writer and the other four fields through
 * bamValueOrNull. fromJson reads them back with readInt64 and readString.
 */
package com.elroren.api.dev_agent

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readString

data class CreatePptEditJsonApiV1PptAgentPptEditJsonPostResponse2(
  val id: String? = null,
  val content: String? = null,
  val updatedAt: String? = null,
  val createdAt: String? = null,
  val deletedAt: String? = null,
) : BamJsonSerializable {
  /**
   * id is stored as a String but goes through bamInt64NumberOrNull, not bamValueOrNull, so it is
   * written the way the numeric fields are.
   */
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "id" to bamInt64NumberOrNull(id),
    "content" to bamValueOrNull(content),
    "updated_at" to bamValueOrNull(updatedAt),
    "created_at" to bamValueOrNull(createdAt),
    "deleted_at" to bamValueOrNull(deletedAt),
  )

  companion object {
    // A null object gives null, not an empty instance. Each key is looked up on its own, so an
    // object that lacks some keys still builds an instance.
    fun fromJson(json: BamValue.ObjectValue?): CreatePptEditJsonApiV1PptAgentPptEditJsonPostResponse2? {
      if (json == null) return null
      return CreatePptEditJsonApiV1PptAgentPptEditJsonPostResponse2(
      id = readInt64(json.fields["id"]),
      content = readString(json.fields["content"]),
      updatedAt = readString(json.fields["updated_at"]),
      createdAt = readString(json.fields["created_at"]),
      deletedAt = readString(json.fields["deleted_at"]),
      )
    }
  }
}
