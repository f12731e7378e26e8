/*
 * Maps each no-recall reply mode to a numeric wire value and back, matching incoming values by
 * their wire text.
 */
package com.elroren.api.playground_api

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

enum class BotCommonKnowledgeNoRecallReplyMode(override val wireValue: BamValue) : BamWireEnum {
  Default(BamValue.NumberValue(0.0)),
  CustomizePrompt(BamValue.NumberValue(1.0));

  companion object {
    /**
     * Input whose wire text matches no entry gives null.
     */
    fun fromJson(value: BamValue?): BotCommonKnowledgeNoRecallReplyMode? {
        return BotCommonKnowledgeNoRecallReplyMode.entries.firstOrNull { it.wireValue.getWireText() == value?.getWireText() }
    }
  }
}
