/*
 * Holds the reply to creating a project and converts it to and from a BamValue object whose keys
 * are the snake_case forms of the property names. toJson and fromJson pair each key with a
 * matching int64 or string helper.
 */
package com.elroren.api.dev_agent

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readString

/**
 * Every property is a nullable String that defaults to null. id, userId, step, status and
 * interruptReason are still Strings even though they go through the int64 helpers.
 */
data class CreateProjectApiV1ProjectPostResponse2(
  val id: String? = null,
  val userId: String? = null,
  val refType: String? = null,
  val refId: String? = null,
  val name: String? = null,
  val step: String? = null,
  val status: String? = null,
  val interruptReason: String? = null,
  val messageKey: String? = null,
  val spaceUri: String? = null,
  val updatedAt: String? = null,
  val createdAt: String? = null,
  val deletedAt: String? = null,
) : BamJsonSerializable {
  /**
   * Keys are written in a fixed order. A null property is passed on to its helper here rather than
   * skipped.
   */
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "id" to bamInt64NumberOrNull(id),
    "user_id" to bamInt64NumberOrNull(userId),
    "ref_type" to bamValueOrNull(refType),
    "ref_id" to bamValueOrNull(refId),
    "name" to bamValueOrNull(name),
    "step" to bamInt64NumberOrNull(step),
    "status" to bamInt64NumberOrNull(status),
    "interrupt_reason" to bamInt64NumberOrNull(interruptReason),
    "message_key" to bamValueOrNull(messageKey),
    "space_uri" to bamValueOrNull(spaceUri),
    "updated_at" to bamValueOrNull(updatedAt),
    "created_at" to bamValueOrNull(createdAt),
    "deleted_at" to bamValueOrNull(deletedAt),
  )

  companion object {
    // A null object yields null rather than an empty response.
    fun fromJson(json: BamValue.ObjectValue?): CreateProjectApiV1ProjectPostResponse2? {
      if (json == null) {
        return null
      }
      // A missing key makes the map lookup give null, which is passed to readInt64 or readString.
      return CreateProjectApiV1ProjectPostResponse2(
        id = json.fields["id"].readInt64(),
        userId = json.fields["user_id"].readInt64(),
        refType = json.fields["ref_type"].readString(),
        refId = json.fields["ref_id"].readString(),
        name = json.fields["name"].readString(),
        step = json.fields["step"].readInt64(),
        status = json.fields["status"].readInt64(),
        interruptReason = json.fields["interrupt_reason"].readInt64(),
        messageKey = json.fields["message_key"].readString(),
        spaceUri = json.fields["space_uri"].readString(),
        updatedAt = json.fields["updated_at"].readString(),
        createdAt = json.fields["created_at"].readString(),
        deletedAt = json.fields["deleted_at"].readString(),
      )
    }
  }
}
