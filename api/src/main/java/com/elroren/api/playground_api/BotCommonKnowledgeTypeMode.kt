/*
 * Carries the same three names and wire numbers as BotCommonKnowledgeType but is a separate enum
 * type, so values of the two cannot be used interchangeably.
 */
package com.elroren.api.playground_api

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

enum class BotCommonKnowledgeTypeMode(override val wireValue: BamValue) : BamWireEnum {
  Coze(BamValue.NumberValue(0.0)),
  Volcano(BamValue.NumberValue(1.0)),
  ThirdParty(BamValue.NumberValue(2.0));

  companion object {
    /**
     * Matching goes through getWireText on both sides, not through BamValue equality.
     */
    fun fromJson(value: BamValue?): BotCommonKnowledgeTypeMode? {
        return BotCommonKnowledgeTypeMode.entries.firstOrNull { it.wireValue.getWireText() == value?.getWireText() }
    }
  }
}
