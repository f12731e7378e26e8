/*
 * Wraps one optional log string and converts it to and from a BamValue object under the key log.
 * fromJson returns null when it is given no object.
 */
package com.elroren.api.deploy_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class PublicDeployGetDeployHistoryLogData(
  val log: String? = null,
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "log" to bamValueOrNull(this.log),
  )

  companion object {
    fun fromJson(json: BamValue.ObjectValue?): PublicDeployGetDeployHistoryLogData? {
      if (json == null) return null

      return PublicDeployGetDeployHistoryLogData(
        log = readString(json.fields["log"]),
      )
    }
  }
}
