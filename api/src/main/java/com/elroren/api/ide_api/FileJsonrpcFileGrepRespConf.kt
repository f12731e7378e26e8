/*
 * Carries two nullable Double counts, beforeLineCount and afterLineCount, and converts them to and
 * from a BamValue object under keys of the same names.
 */
package com.elroren.api.ide_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble

data class FileJsonrpcFileGrepRespConf(
  val beforeLineCount: kotlin.Double? = null,
  val afterLineCount: kotlin.Double? = null
): BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "beforeLineCount" to beforeLineCount.bamValueOrNull(),
    "afterLineCount" to afterLineCount.bamValueOrNull(),
  )
  companion object {
    fun fromJson(json: BamValue.ObjectValue?): FileJsonrpcFileGrepRespConf? {
      if (json == null) return null
      return FileJsonrpcFileGrepRespConf(
        beforeLineCount = json.fields["beforeLineCount"].readDouble(),
        afterLineCount = json.fields["afterLineCount"].readDouble(),
      )
    }
  }
}
