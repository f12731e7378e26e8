/*
 * Carries a save request for one content entry: its ids, name, type, visibility, description,
 * favorite flag, folder, owner and a content payload held as a string. toJson maps each camelCase
 * property to a snake_case wire key, and fromJson reads those same keys back, so the two key lists
 * must stay in step. type and visibility are decoded by their own companion fromJson.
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

/**
 * contentJson is written and read here as a single string field, and this class never parses it.
 */
data class DatabaseIdeSaveContentRequest(val databaseId: String? = null, val id: String? = null, val name: String? = null, val type: DatabaseIdeContentType? = null, val visibility: DatabaseIdeVisibility? = null, val description: String? = null, val favorite: Boolean? = null, val folderId: String? = null, val ownerId: String? = null, val contentJson: String? = null) : BamJsonSerializable {
  /**
   * databaseId and ownerId are Strings in Kotlin but go out through bamInt64NumberOrNull and come
   * back through readInt64, while id and folderId use the plain string helpers; keep each pair
   * matched.
   */
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "database_id" to bamInt64NumberOrNull(databaseId),
    "id" to bamValueOrNull(id),
    "name" to bamValueOrNull(name),
    "type" to bamValueOrNull(type),
    "visibility" to bamValueOrNull(visibility),
    "description" to bamValueOrNull(description),
    "favorite" to bamValueOrNull(favorite),
    "folder_id" to bamValueOrNull(folderId),
    "owner_id" to bamInt64NumberOrNull(ownerId),
    "content_json" to bamValueOrNull(contentJson),
  )

  companion object {

    // A null json returns null rather than an empty request, and each absent key leaves its
    // property null.
    fun fromJson(json: BamValue.ObjectValue?): DatabaseIdeSaveContentRequest? {
      if (json == null) {
        return null
      }
      return DatabaseIdeSaveContentRequest(
        databaseId = readInt64(json.fields["database_id"]),
        id = readString(json.fields["id"]),
        name = readString(json.fields["name"]),
        type = com.elroren.api.coze_coding_ide.DatabaseIdeContentType.Companion.fromJson(json.fields["type"]),
        visibility = com.elroren.api.coze_coding_ide.DatabaseIdeVisibility.Companion.fromJson(json.fields["visibility"]),
        description = readString(json.fields["description"]),
        favorite = readBoolean(json.fields["favorite"]),
        folderId = readString(json.fields["folder_id"]),
        ownerId = readInt64(json.fields["owner_id"]),
        contentJson = readString(json.fields["content_json"]),
      )
    }

  }
}
