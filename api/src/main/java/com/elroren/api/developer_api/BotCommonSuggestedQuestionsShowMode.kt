/*
 * Names two display modes for suggested questions, Random at wire code 0 and All at 1.
 */
package com.elroren.api.developer_api

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

public enum class BotCommonSuggestedQuestionsShowMode(override val wireValue: BamValue) :
    BamWireEnum {
  Random(BamValue.NumberValue(0.0)),
  All(BamValue.NumberValue(1.0));

  public companion object {
    /**
     * Matches by wire text, and any other input gives null.
     */
    public fun fromJson(`value`: BamValue?): BotCommonSuggestedQuestionsShowMode? = entries
        .firstOrNull { it.wireValue.getWireText() == value?.getWireText() }
  }
}
