/*
 * Converts a project record between a JSON object with capitalised keys and a data class whose
 * fields are all nullable. fromJson returns null for a null object and otherwise reads each of the
 * five keys on its own, and toJson writes the same five keys back.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readString

/**
 * createTime and updateTime are held as strings but travel as 64-bit numbers: readInt64 reads them
 * in, and toJson turns them back into numbers with bamInt64NumberOrNull.
 */
data class VideoVolcProxyProjectInfo(
    val version: String? = null,
    val name: String? = null,
    val createTime: String? = null,
    val updateTime: String? = null,
    val tag: String? = null,
) : BamJsonSerializable {
  companion object {
    fun fromJson(json: BamValue.ObjectValue?): VideoVolcProxyProjectInfo? {
      // A missing object gives null, not an instance with every field empty.
      json ?: return null
      return VideoVolcProxyProjectInfo(
          version = readString(json.fields["Version"]),
          name = readString(json.fields["Name"]),
          createTime = readInt64(json.fields["CreateTime"]),
          updateTime = readInt64(json.fields["UpdateTime"]),
          tag = readString(json.fields["Tag"]),
      )
    }
  }

  override fun toJson(): BamValue.ObjectValue =
      bamObject(
          "Version" to bamValueOrNull(version),
          "Name" to bamValueOrNull(name),
          "CreateTime" to bamInt64NumberOrNull(createTime),
          "UpdateTime" to bamInt64NumberOrNull(updateTime),
          "Tag" to bamValueOrNull(tag),
      )
}
