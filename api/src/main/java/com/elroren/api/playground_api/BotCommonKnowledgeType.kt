/*
 * Maps knowledge source kinds to wire numbers 0 to 2 and looks up an entry by comparing wire text.
 */
package com.elroren.api.playground_api

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

enum class BotCommonKnowledgeType(override val wireValue: BamValue) : BamWireEnum {
  Coze(BamValue.NumberValue(0.0)),
  Volcano(BamValue.NumberValue(1.0)),
  ThirdParty(BamValue.NumberValue(2.0));

  companion object {
    /**
     * Returns the first entry whose wire text equals the input's; if none is found, the result is
     * null.
     */
    fun fromJson(value: BamValue?): BotCommonKnowledgeType? {
        return BotCommonKnowledgeType.entries.firstOrNull { it.wireValue.getWireText() == value?.getWireText() }
    }
  }
}
