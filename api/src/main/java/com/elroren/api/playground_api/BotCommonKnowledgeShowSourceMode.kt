/*
 * Maps the two knowledge source display modes, reply bottom and card list, to numeric wire values
 * and resolves them back by wire text.
 */
package com.elroren.api.playground_api

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

enum class BotCommonKnowledgeShowSourceMode(override val wireValue: BamValue) : BamWireEnum {
  ReplyBottom(BamValue.NumberValue(0.0)),
  CardList(BamValue.NumberValue(1.0));

  companion object {
    /**
     * Unmatched input yields null rather than an error.
     */
    fun fromJson(value: BamValue?): BotCommonKnowledgeShowSourceMode? {
        return BotCommonKnowledgeShowSourceMode.entries.firstOrNull { it.wireValue.getWireText() == value?.getWireText() }
    }
  }
}
