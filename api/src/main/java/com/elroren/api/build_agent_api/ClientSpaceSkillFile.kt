/*
 * Converts one skill-file entry, a file name and its usage text, to and from a BamValue object.
 */
package com.elroren.api.build_agent_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class ClientSpaceSkillFile(
  val fileName: String? = null,
  val usage: String? = null,
) : BamJsonSerializable {
  /**
   * The keys "FileName" and "Usage" are capitalised, unlike the snake_case keys of sibling types.
   * fromJson reads the same spellings, so a key renamed on one side breaks the round trip.
   */
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "FileName" to bamValueOrNull(fileName),
    "Usage" to bamValueOrNull(usage),
  )

  companion object {
    @Suppress("FunctionName")
    fun fromJson(json: BamValue.ObjectValue?): ClientSpaceSkillFile? {
      if (json == null) return null
      return ClientSpaceSkillFile(
        fileName = readString(json.fields["FileName"]),
        usage = readString(json.fields["Usage"]),
      )
    }
  }
}
