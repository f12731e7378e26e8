/*
 * Wraps an optional compression threshold as a Double and converts it to and from a BamValue
 * object under compression_threshold.
 */
package com.elroren.api.coze_coding_ide

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble

data class ProjectChatContextManagement(
    val compressionThreshold: Double? = null,
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue = bamObject(
      "compression_threshold" to bamValueOrNull(compressionThreshold),
  )

  companion object {
    // A null object gives null; no range check is made on the threshold here.
    fun fromJson(json: BamValue.ObjectValue?): ProjectChatContextManagement? = json?.let {
      ProjectChatContextManagement(
        compressionThreshold = it.fields["compression_threshold"].readDouble(),
      )
    }
  }
}
