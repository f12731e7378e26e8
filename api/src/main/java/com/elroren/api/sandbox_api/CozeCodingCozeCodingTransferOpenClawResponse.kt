/*
 * Maps a transfer result between its Kotlin form and a BAM object keyed by snake_case names.
 * toJson writes from_user_id, to_user_id, success_project_ids and failures, and fromJson reads the
 * same keys back. Each failure entry is parsed through
 * CozeCodingCozeCodingTransferOpenClawFailure.fromJson, so the keys that type reads decide what
 * this response keeps.
 */
package com.elroren.api.sandbox_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readList
import com.elroren.api.readObject
import com.elroren.api.readString

data class CozeCodingCozeCodingTransferOpenClawResponse(
  val fromUserId: String? = null,
  val toUserId: String? = null,
  val successProjectIds: List<String>? = null,
  val failures: List<CozeCodingCozeCodingTransferOpenClawFailure>? = null,
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "from_user_id" to bamValueOrNull(this.fromUserId),
    "to_user_id" to bamValueOrNull(this.toUserId),
    "success_project_ids" to bamValueOrNull(this.successProjectIds),
    "failures" to bamValueOrNull(this.failures),
  )

  companion object {
    fun fromJson(json: BamValue.ObjectValue?): CozeCodingCozeCodingTransferOpenClawResponse? {
      // A null object yields a null response, not one with every field null.
      if (json == null) return null
      // These keys must match toJson exactly, or a round trip drops the field.
      return CozeCodingCozeCodingTransferOpenClawResponse(
        fromUserId = readString(json.fields["from_user_id"]),
        toUserId = readString(json.fields["to_user_id"]),
        successProjectIds = readList(json.fields["success_project_ids"]) { readString(it) },
        failures = readList(json.fields["failures"]) { readObject(it) { CozeCodingCozeCodingTransferOpenClawFailure.fromJson(it) } },
      )
    }
  }
}
