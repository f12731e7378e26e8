/*
 * Wraps a nullable list of grep matches and converts it to and from a BamValue object under the
 * single key matches.
 */
package com.elroren.api.ide_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readList
import com.elroren.api.readObject

data class FileJsonrpcFileGrepResult(
  val matches: List<FileJsonrpcGrepMatch>? = null
): BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "matches" to matches.bamValueOrNull(),
  )
  companion object {
    fun fromJson(json: BamValue.ObjectValue?): FileJsonrpcFileGrepResult? {
      if (json == null) return null
      return FileJsonrpcFileGrepResult(
        matches = json.fields["matches"].readList { it.readObject { FileJsonrpcGrepMatch.fromJson(it) } },
      )
    }
  }
}
