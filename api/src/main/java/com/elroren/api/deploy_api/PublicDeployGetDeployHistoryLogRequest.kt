/*
 * Carries a deploy history id and a key, and converts them to and from a BamValue object.
 */
package com.elroren.api.deploy_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readString

data class PublicDeployGetDeployHistoryLogRequest(
  val deployHistoryId: String? = null,
  val key: String? = null,
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "deploy_history_id" to bamInt64NumberOrNull(this.deployHistoryId),
    "key" to bamValueOrNull(this.key),
  )

  companion object {
    fun fromJson(json: BamValue.ObjectValue?): PublicDeployGetDeployHistoryLogRequest? {
      if (json == null) return null

      return PublicDeployGetDeployHistoryLogRequest(
        deployHistoryId = readInt64(json.fields["deploy_history_id"]),
        key = readString(json.fields["key"]),
      )
    }
  }
}
