/*
 * Pairs an agent's version compatibility with its version string and converts both to and from a
 * wire object under snake_case keys.
 */
package com.elroren.api.developer_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

/**
 * agent 兼容类型
 */
data class DeveloperApiAgentVersionCompatInfo(
  val `versionCompat`: DeveloperApiAgentVersionCompat? = null,
  val `version`: String? = null,
) : BamJsonSerializable {
  /**
   * Both keys are passed to bamObject, and each property, even when null, goes through
   * bamValueOrNull.
   */
  override fun toJson(): BamValue.ObjectValue =
    bamObject("version_compat" to bamValueOrNull(`versionCompat`),
    "version" to bamValueOrNull(`version`))


  companion object {
    // A null object gives null. Otherwise version_compat is decoded through the enum's fromJson,
    // so an unrecognised number leaves versionCompat null while version is still read on its own.
    fun fromJson(json: BamValue.ObjectValue?): DeveloperApiAgentVersionCompatInfo? { if (json == null) { return null } else { return DeveloperApiAgentVersionCompatInfo( versionCompat = DeveloperApiAgentVersionCompat.fromJson(json.fields["version_compat"]), version = json.fields["version"].readString() ) } }
  }
}
