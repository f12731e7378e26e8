/*
 * Converts a database IDE content record to and from a BamValue object. toJson writes each
 * property under a snake_case key, and fromJson reads the same keys back, so both key lists must
 * change together. Every property is nullable and defaults to null, so a partial record can be
 * built, and each null is passed on to the bamValueOrNull-style helpers rather than dropped here.
 */
package com.elroren.api.coze_coding_ide

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readInt64
import com.elroren.api.readString

data class DatabaseIdeContentItem(
    val id: String? = null,
    val name: String? = null,
    val insertedAt: String? = null,
    val updatedAt: String? = null,
    val ownerId: String? = null,
    val databaseId: String? = null,
    val lastUpdatedBy: String? = null,
    val folderId: String? = null,
    val favorite: Boolean? = null,
    val type: DatabaseIdeContentType? = null,
    val visibility: DatabaseIdeVisibility? = null,
    val description: String? = null,
    val contentJson: String? = null,
) : BamJsonSerializable {
  /**
   * owner_id and last_updated_by are held as strings in Kotlin but written through
   * bamInt64NumberOrNull. The other plain fields go through bamValueOrNull.
   */
  override fun toJson(): BamValue.ObjectValue = bamObject(
      "id" to bamValueOrNull(id),
      "name" to bamValueOrNull(name),
      "inserted_at" to bamValueOrNull(insertedAt),
      "updated_at" to bamValueOrNull(updatedAt),
      "owner_id" to bamInt64NumberOrNull(ownerId),
      "database_id" to bamValueOrNull(databaseId),
      "last_updated_by" to bamInt64NumberOrNull(lastUpdatedBy),
      "folder_id" to bamValueOrNull(folderId),
      "favorite" to bamValueOrNull(favorite),
      "type" to bamValueOrNull(type),
      "visibility" to bamValueOrNull(visibility),
      "description" to bamValueOrNull(description),
      "content_json" to bamValueOrNull(contentJson),
  )

  companion object {
    // A null object gives a null item rather than an instance with every field null.
    fun fromJson(json: BamValue.ObjectValue?): DatabaseIdeContentItem? {
      if (json == null) {
        return null
      }
      // owner_id and last_updated_by are read with readInt64 to match how toJson writes them. type
      // and visibility are passed to their own fromJson parsers.
      return DatabaseIdeContentItem(
          id = json.fields["id"].readString(),
          name = json.fields["name"].readString(),
          insertedAt = json.fields["inserted_at"].readString(),
          updatedAt = json.fields["updated_at"].readString(),
          ownerId = json.fields["owner_id"].readInt64(),
          databaseId = json.fields["database_id"].readString(),
          lastUpdatedBy = json.fields["last_updated_by"].readInt64(),
          folderId = json.fields["folder_id"].readString(),
          favorite = json.fields["favorite"].readBoolean(),
          type = DatabaseIdeContentType.fromJson(json.fields["type"]),
          visibility = DatabaseIdeVisibility.fromJson(json.fields["visibility"]),
          description = json.fields["description"].readString(),
          contentJson = json.fields["content_json"].readString(),
      )
    }
  }
}
