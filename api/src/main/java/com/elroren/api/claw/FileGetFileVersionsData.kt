/*
 * Holds the payload of a file-version-history response: an optional list of FileFileVersion
 * entries, written under the "versions" key and read back element by element through
 * FileFileVersion.fromJson.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue.ObjectValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readList
import com.elroren.api.readObject

/**
 * 获取文件版本历史响应数据
 *
 */
data class FileGetFileVersionsData(
  val versions: List<FileFileVersion>? = null,
) : BamJsonSerializable {
  override fun toJson(): ObjectValue = bamObject(
    "versions" to bamValueOrNull(versions),
  )

  companion object {
    // A null json gives null; otherwise an instance is always built, even when the "versions" key
    // is absent.
    fun fromJson(json: ObjectValue?): FileGetFileVersionsData? {
      if (json == null) return null
      return FileGetFileVersionsData(
        versions = readList(json.fields["versions"]) { readObject(it) { FileFileVersion.fromJson(it) } },
      )
    }
  }
}
