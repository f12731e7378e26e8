/*
 * Converts a project-info record to and from a BAM JSON object whose keys are the PascalCase forms
 * of its five nullable fields. The two time fields are strings in Kotlin, but they are written
 * with the int64 number helper and read back with readInt64. The other fields go through the plain
 * value and string helpers.
 */
package com.elroren.api.coze_space

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readString

public data class VideoVolcProxyProjectInfo(
  val version: String? = null,
  val name: String? = null,
  val createTime: String? = null,
  val updateTime: String? = null,
  val tag: String? = null,
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue =
    bamObject(
      "Version" to bamValueOrNull(version),
      "Name" to bamValueOrNull(name),
      "CreateTime" to bamInt64NumberOrNull(createTime),
      "UpdateTime" to bamInt64NumberOrNull(updateTime),
      "Tag" to bamValueOrNull(tag),
    )

  public companion object {
    public fun fromJson(json: BamValue.ObjectValue?): VideoVolcProxyProjectInfo? {
      // A null object yields null rather than an instance with every field empty.
      if (json == null) return null
      return VideoVolcProxyProjectInfo(
        version = json.fields["Version"].readString(),
        name = json.fields["Name"].readString(),
        createTime = json.fields["CreateTime"].readInt64(),
        updateTime = json.fields["UpdateTime"].readInt64(),
        tag = json.fields["Tag"].readString(),
      )
    }
  }
}
