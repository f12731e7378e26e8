/*
 * Describes a request to read a file, given a path and a start and end line. The path is written
 * as a plain string value. Both line bounds are Kotlin Strings that are encoded with
 * bamInt64NumberOrNull and decoded with readInt64.
 */
package com.elroren.api.build_agent_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readString

data class ServerReadFile(
  val filePath: String? = null,
  val startLine: String? = null,
  val endLine: String? = null
) : BamJsonSerializable {
  /**
   * These keys must match the ones fromJson reads, so that a written request decodes back into the
   * same fields.
   */
  override fun toJson(): BamValue.ObjectValue {
    return bamObject(
      "file_path" to bamValueOrNull(filePath),
      "start_line" to bamInt64NumberOrNull(startLine),
      "end_line" to bamInt64NumberOrNull(endLine)
    )
  }

  companion object {
    fun fromJson(json: BamValue.ObjectValue?): ServerReadFile? =
      if (json == null) null else {
        ServerReadFile(
          filePath = json.fields["file_path"].readString(),
          startLine = json.fields["start_line"].readInt64(),
          endLine = json.fields["end_line"].readInt64()
        )
      }
  }
}
