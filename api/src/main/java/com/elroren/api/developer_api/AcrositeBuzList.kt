/*
 * Holds one Acrosite list record and converts it to and from a BamValue object. toJson writes each
 * property under its JSON key, and fromJson reads the same keys back in constructor order, so the
 * two must change together. Properties are typed String, Double or Boolean to match the reader
 * used for each key.
 */
package com.elroren.api.developer_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readDouble
import com.elroren.api.readInt64
import com.elroren.api.readString

data class AcrositeBuzList(
    val id: String? = null,
    val status: Double? = null,
    val sort: String? = null,
    val deleted: Boolean? = null,
    val appId: String? = null,
    val name: String? = null,
    val createdAt: String? = null,
    val updatedAt: String? = null,
    val v: Double? = null,
    val pageId: String? = null
) : BamJsonSerializable {
  /**
   * Several property names differ from their keys. id maps to "_id", sort to "_sort" and v to
   * "__v", and the camelCase properties map to snake_case keys. fromJson must use the same keys
   * for a record to round-trip.
   */
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "_id" to bamValueOrNull(id),
    "status" to bamValueOrNull(status),
    "_sort" to bamInt64NumberOrNull(sort),
    "deleted" to bamValueOrNull(deleted),
    "app_id" to bamValueOrNull(appId),
    "name" to bamValueOrNull(name),
    "created_at" to bamValueOrNull(createdAt),
    "updated_at" to bamValueOrNull(updatedAt),
    "__v" to bamValueOrNull(v),
    "page_id" to bamValueOrNull(pageId)
  )

  companion object {
    fun fromJson(json: BamValue.ObjectValue?): AcrositeBuzList? {
      if (json == null) return null
      // Arguments are positional, so their order must match the constructor. status and v use
      // readDouble, deleted uses readBoolean, and sort uses readInt64 even though it is typed
      // String.
      return AcrositeBuzList(
        readString(json.fields["_id"]),
        readDouble(json.fields["status"]),
        readInt64(json.fields["_sort"]),
        readBoolean(json.fields["deleted"]),
        readString(json.fields["app_id"]),
        readString(json.fields["name"]),
        readString(json.fields["created_at"]),
        readString(json.fields["updated_at"]),
        readDouble(json.fields["__v"]),
        readString(json.fields["page_id"])
      )
    }
  }
}
