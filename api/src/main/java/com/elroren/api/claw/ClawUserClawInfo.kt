/*
 * Holds one claw's profile and converts it to and from a BAM object under snake_case keys; toJson
 * and fromJson use the same six keys, so a written value reads back field for field, and any field
 * may be null.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readInt64
import com.elroren.api.readString

/**
 * ClawUserClawInfo 对象
 */
data class ClawUserClawInfo(
  val clawId: String? = null,
  val name: String? = null,
  val personality: String? = null,
  val avatarUrl: String? = null,
  val modelName: String? = null,
  val isDeleted: Boolean? = null,
) : BamJsonSerializable {
  /**
   * clawId stays a String in Kotlin but goes out as a 64-bit number, matched by readInt64 in
   * fromJson.
   */
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "claw_id" to bamInt64NumberOrNull(clawId),
    "name" to bamValueOrNull(name),
    "personality" to bamValueOrNull(personality),
    "avatar_url" to bamValueOrNull(avatarUrl),
    "model_name" to bamValueOrNull(modelName),
    "is_deleted" to bamValueOrNull(isDeleted),
  )

  companion object {
    fun fromJson(json: BamValue.ObjectValue?): ClawUserClawInfo? {
      // A null object yields null, not an empty instance.
      return json?.let {
      ClawUserClawInfo(
        clawId = json.fields["claw_id"].readInt64(),
        name = json.fields["name"].readString(),
        personality = json.fields["personality"].readString(),
        avatarUrl = json.fields["avatar_url"].readString(),
        modelName = json.fields["model_name"].readString(),
        isDeleted = json.fields["is_deleted"].readBoolean(),
      )}
    }
  }
}
