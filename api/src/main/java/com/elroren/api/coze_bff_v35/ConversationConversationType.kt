/*
 * Defines the two conversation types, Private sent as number 1 and Project as number 2, and
 * resolves an incoming value by comparing wire text, returning null when nothing matches.
 */
package com.elroren.api.coze_bff_v35

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

enum class ConversationConversationType(override val wireValue: BamValue) : BamWireEnum {
  Private(BamValue.NumberValue(1.0)),
  Project(BamValue.NumberValue(2.0));

  companion object {
    fun fromJson(value: BamValue?): ConversationConversationType? {
      val wireText = value?.let { getWireText(it) }
      return entries.firstOrNull { getWireText(it.wireValue) == wireText }
    }
  }
}
