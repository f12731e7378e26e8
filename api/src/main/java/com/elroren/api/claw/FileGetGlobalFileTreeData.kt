/*
 * Holds the global file tree payload as an optional list of FileGlobalFileFolder entries under the
 * "folders" key, each entry decoded through FileGlobalFileFolder.fromJson.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue.ObjectValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readList
import com.elroren.api.readObject

/**
 * 全局文件树数据
 *
 */
data class FileGetGlobalFileTreeData(
  val folders: List<FileGlobalFileFolder>? = null,
) : BamJsonSerializable {
  override fun toJson(): ObjectValue = bamObject(
    "folders" to bamValueOrNull(folders),
  )

  companion object {
    // A null json gives null; otherwise the folder list is read element by element, and each
    // element is decoded as an object.
    fun fromJson(json: ObjectValue?): FileGetGlobalFileTreeData? {
      if (json == null) return null
      return FileGetGlobalFileTreeData(
        folders = readList(json.fields["folders"]) { readObject(it) { FileGlobalFileFolder.fromJson(it) } },
      )
    }
  }
}
