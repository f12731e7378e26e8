/*
 * Carries a token and a nested SupabaseMgmtAuthEmailConfig, and converts both to and from a BAM
 * JSON object.
 */
package com.elroren.api.coze_coding_ide

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readObject
import com.elroren.api.readString

data class SupabaseMgmtUpdateAuthConfigRequest(
    val xCozeToken: String? = null,
    val config: SupabaseMgmtAuthEmailConfig? = null,
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "x-coze-token" to bamValueOrNull(xCozeToken),
    "config" to bamValueOrNull(config),
  )

  companion object {
    fun fromJson(json: BamValue.ObjectValue?): SupabaseMgmtUpdateAuthConfigRequest? {
      if (json == null) return null
      return SupabaseMgmtUpdateAuthConfigRequest(
        xCozeToken = readString(json.fields["x-coze-token"]),
        config = readObject(json.fields["config"]) { SupabaseMgmtAuthEmailConfig.fromJson(it) },
      )
    }
  }
}
