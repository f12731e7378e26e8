/*
 * Holds the arguments of a file-write request (target path, content with its encoding, an mtime,
 * and flags for creating or appending) and converts them to and from a BamValue object keyed by
 * the property names.
 */
package com.elroren.api.ide_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readInt64
import com.elroren.api.readString

/** 将内容写入文件 */
data class FileJsonrpcFileWriteParam(
    val path: String? = null,
    val content: String? = null,
    val encoding: String? = null,
    val mtime: String? = null,
    val createIfNotExists: Boolean? = null,
    val appendIfExists: Boolean? = null
) : BamJsonSerializable {

  /**
   * mtime is a string here but goes through bamInt64NumberOrNull, matching the readInt64 used for
   * it in fromJson.
   */
  override fun toJson(): BamValue.ObjectValue =
      bamObject(
          "path" to path.bamValueOrNull(),
          "content" to content.bamValueOrNull(),
          "encoding" to encoding.bamValueOrNull(),
          "mtime" to mtime.bamInt64NumberOrNull(),
          "createIfNotExists" to createIfNotExists.bamValueOrNull(),
          "appendIfExists" to appendIfExists.bamValueOrNull()
      )

  companion object {
    // A null object yields null; for a key absent from fields, the lookup passes null to that
    // field's reader.
    fun fromJson(json: BamValue.ObjectValue?): FileJsonrpcFileWriteParam? =
        if (json == null) null else FileJsonrpcFileWriteParam(
          path = json.fields["path"].readString(),
          content = json.fields["content"].readString(),
          encoding = json.fields["encoding"].readString(),
          mtime = json.fields["mtime"].readInt64(),
          createIfNotExists = json.fields["createIfNotExists"].readBoolean(),
          appendIfExists = json.fields["appendIfExists"].readBoolean()
        )
  }
}
