/*
 * Names nine scenes under consecutive numeric wire codes 0 through 8, which fromJson turns back
 * into entries.
 */
package com.elroren.api.developer_api

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

public enum class BotCommonScene(override val wireValue: BamValue) : BamWireEnum {
  Default(BamValue.NumberValue(0.0)),
  Explore(BamValue.NumberValue(1.0)),
  BotStore(BamValue.NumberValue(2.0)),
  CozeHome(BamValue.NumberValue(3.0)),
  Playground(BamValue.NumberValue(4.0)),
  Evaluation(BamValue.NumberValue(5.0)),
  AgentAPP(BamValue.NumberValue(6.0)),
  PromptOptimize(BamValue.NumberValue(7.0)),
  GenerateAgentInfo(BamValue.NumberValue(8.0));

  public companion object {
    /**
     * Returns the entry whose wire text equals the input's, so text matching 4.0 gives Playground,
     * and no match gives null.
     */
    public fun fromJson(`value`: BamValue?): BotCommonScene? = entries
        .firstOrNull { it.wireValue.getWireText() == value?.getWireText() }
  }
}
