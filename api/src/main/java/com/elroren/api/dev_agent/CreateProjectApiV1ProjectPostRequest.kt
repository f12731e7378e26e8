/*
 * Converts a project record to and from a BamValue object, mapping each camelCase property to a
 * snake_case key. id, userId, step, status and interruptReason are Strings in Kotlin but are
 * written with bamInt64NumberOrNull and read with readInt64. The other four go through
 * bamValueOrNull and readString.
 */
package com.elroren.api.dev_agent

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readString

data class CreateProjectApiV1ProjectPostRequest(
  val id: String? = null,
  val userId: String? = null,
  val refType: String? = null,
  val refId: String? = null,
  val name: String? = null,
  val step: String? = null,
  val status: String? = null,
  val interruptReason: String? = null,
  val messageKey: String? = null,
) : BamJsonSerializable {
  /**
   * Each key must match the one fromJson reads, or the value is lost on a round trip. step, status
   * and interrupt_reason take the int64 writer even though they sit among the text fields.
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
  )

  companion object {
    // A null object returns null. Every property is read on its own, so a partial object still
    // builds an instance, and each missing key leaves its property with whatever its reader gives
    // for an absent field.
    fun fromJson(json: BamValue.ObjectValue?): CreateProjectApiV1ProjectPostRequest? {
      if (json == null) return null
      return CreateProjectApiV1ProjectPostRequest(
      id = readInt64(json.fields["id"]),
      userId = readInt64(json.fields["user_id"]),
      refType = readString(json.fields["ref_type"]),
      refId = readString(json.fields["ref_id"]),
      name = readString(json.fields["name"]),
      step = readInt64(json.fields["step"]),
      status = readInt64(json.fields["status"]),
      interruptReason = readInt64(json.fields["interrupt_reason"]),
      messageKey = readString(json.fields["message_key"]),
      )
    }
  }
}
