/*
 * Describes one stat result for a path: size, times, type flags, permissions and optional child
 * entries. toJson writes each property under a key of its own name, and the companion's fromJson
 * reads the same keys back, so renaming a key on one side alone breaks the round trip.
 */
package com.elroren.api.ide_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readInt64
import com.elroren.api.readList
import com.elroren.api.readObject
import com.elroren.api.readString

/** 文件状态 返回结果 */
data class FileJsonrpcFileStatResult(
    val path: String? = null,
    val size: String? = null,
    val mtime: String? = null,
    val ctime: String? = null,
    val isDirectory: Boolean? = null,
    val isFile: Boolean? = null,
    val isSymbolicLink: Boolean? = null,
    val permissions: String? = null,
    val children: List<FileJsonrpcFileStatChild>? = null
) : BamJsonSerializable {

  /**
   * size, mtime and ctime are held as strings yet go through bamInt64NumberOrNull rather than
   * bamValueOrNull; all nine keys are passed to bamObject whatever their value.
   */
  override fun toJson(): BamValue.ObjectValue =
      bamObject(
          "path" to path.bamValueOrNull(),
          "size" to size.bamInt64NumberOrNull(),
          "mtime" to mtime.bamInt64NumberOrNull(),
          "ctime" to ctime.bamInt64NumberOrNull(),
          "isDirectory" to isDirectory.bamValueOrNull(),
          "isFile" to isFile.bamValueOrNull(),
          "isSymbolicLink" to isSymbolicLink.bamValueOrNull(),
          "permissions" to permissions.bamValueOrNull(),
          "children" to children.bamValueOrNull()
      )

  companion object {
    // children is read as a list whose elements are each read as an object and built by
    // FileJsonrpcFileStatChild.fromJson; size and the two times use readInt64 to mirror toJson.
    fun fromJson(json: BamValue.ObjectValue?): FileJsonrpcFileStatResult? =
        if (json == null) null else FileJsonrpcFileStatResult(
          path = json.fields["path"].readString(),
          size = json.fields["size"].readInt64(),
          mtime = json.fields["mtime"].readInt64(),
          ctime = json.fields["ctime"].readInt64(),
          isDirectory = json.fields["isDirectory"].readBoolean(),
          isFile = json.fields["isFile"].readBoolean(),
          isSymbolicLink = json.fields["isSymbolicLink"].readBoolean(),
          permissions = json.fields["permissions"].readString(),
          children = json.fields["children"].readList { it.readObject { child -> FileJsonrpcFileStatChild.fromJson(child) } }
        )
  }
}
