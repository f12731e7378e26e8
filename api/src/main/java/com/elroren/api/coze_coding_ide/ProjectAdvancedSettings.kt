/*
 * Holds one optional debug-mode flag and converts it to and from a BamValue object under the
 * debug_mode key.
 */
package com.elroren.api.coze_coding_ide

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean

data class ProjectAdvancedSettings(
    val debugMode: Boolean? = null,
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue = bamObject(
      "debug_mode" to bamValueOrNull(debugMode),
  )

  companion object {
    // A null object yields null; otherwise the flag is read from the same key that toJson writes.
    fun fromJson(json: BamValue.ObjectValue?): ProjectAdvancedSettings? = json?.let {
      ProjectAdvancedSettings(
        debugMode = it.fields["debug_mode"].readBoolean(),
      )
    }
  }
}
