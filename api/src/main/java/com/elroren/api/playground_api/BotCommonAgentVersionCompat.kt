/*
 * Lists version compatibility modes with the numeric wire codes 0 to 3 and resolves an incoming
 * BamValue to the entry whose wireText matches.
 */
package com.elroren.api.playground_api

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.wireText

enum class BotCommonAgentVersionCompat(override val wireValue: BamValue) : BamWireEnum {
  OldVersion(BamValue.NumberValue(0.0)),
  MiddleVersion(BamValue.NumberValue(1.0)),
  NewVersion(BamValue.NumberValue(2.0)),
  MiddleVersionNotPrompt(BamValue.NumberValue(3.0));

  companion object {
    /**
     * A code outside the listed ones, such as 4, returns null.
     */
    fun fromJson(value: BamValue?): BotCommonAgentVersionCompat? {
      val wireText = value?.wireText
      return entries.firstOrNull { it.wireValue.wireText == wireText }
    }
  }
}
