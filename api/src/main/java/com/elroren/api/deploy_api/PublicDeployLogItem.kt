/*
 * Represents one line of deploy log output: its text, timestamp, short commit hash and level, all
 * optional strings. toJson and fromJson map the same four keys. commitHashShort maps to the
 * snake_case key commit_hash_short.
 */
package com.elroren.api.deploy_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

public data class PublicDeployLogItem(
  val content: String? = null,
  val time: String? = null,
  val commitHashShort: String? = null,
  val level: String? = null,
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "content" to bamValueOrNull(content),
    "time" to bamValueOrNull(time),
    "commit_hash_short" to bamValueOrNull(commitHashShort),
    "level" to bamValueOrNull(level),
  )

  public companion object {
    public fun fromJson(json: BamValue.ObjectValue?): PublicDeployLogItem? = json?.let {
      // Time and level stay as the raw strings received. They are not parsed into a date or enum
      // here.
      PublicDeployLogItem(
        content = readString(json.fields["content"]),
        time = readString(json.fields["time"]),
        commitHashShort = readString(json.fields["commit_hash_short"]),
        level = readString(json.fields["level"]),
      )
    }
  }
}
