/*
 * Pairs a version compatibility mode with a version string and converts both to and from a
 * BamValue object under the keys version_compat and version.
 */
package com.elroren.api.playground_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class BotCommonAgentVersionCompatInfo(
  val versionCompat: BotCommonAgentVersionCompat? = null,
  val version: String? = null,
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "version_compat" to bamValueOrNull(versionCompat),
    "version" to bamValueOrNull(version),
  )

  companion object {
    fun fromJson(json: BamValue.ObjectValue?): BotCommonAgentVersionCompatInfo? = json?.let {
      BotCommonAgentVersionCompatInfo(
        versionCompat = BotCommonAgentVersionCompat.fromJson(json.fields["version_compat"]),
        version = readString(json.fields["version"]),
      )
    }
  }
}
