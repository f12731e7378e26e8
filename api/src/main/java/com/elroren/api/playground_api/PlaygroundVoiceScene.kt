/*
 * Maps the two voice scene kinds to numeric wire values and back.
 */
package com.elroren.api.playground_api

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

enum class PlaygroundVoiceScene(override val wireValue: BamValue) : BamWireEnum {
  Preset(BamValue.NumberValue(1.0)),
  Library(BamValue.NumberValue(2.0));

  companion object {
    fun fromJson(value: BamValue?): PlaygroundVoiceScene? {
      // Entries are matched by comparing wire text, not by BamValue equality, and input that
      // matches no entry yields null.
      val normalized = value?.getWireText()
      return entries.firstOrNull { it.wireValue.getWireText() == normalized }
    }
  }
}
