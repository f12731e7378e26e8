/*
 * Lists project types with the number each carries on the wire (1 to 9, then 101) and maps a
 * received value back to its entry.
 */
package com.elroren.api.integration_api

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

enum class ProjectVibeProjectType(override val wireValue: BamValue) : BamWireEnum {
  Agent(BamValue.NumberValue(1.0)),
  Automation(BamValue.NumberValue(2.0)),
  WebApp(BamValue.NumberValue(3.0)),
  App(BamValue.NumberValue(4.0)),
  Skill(BamValue.NumberValue(5.0)),
  GeneralWeb(BamValue.NumberValue(6.0)),
  WechatMiniProgram(BamValue.NumberValue(7.0)),
  AssistantAgent(BamValue.NumberValue(8.0)),
  General(BamValue.NumberValue(9.0)),
  CLIBilling(BamValue.NumberValue(101.0)),
  ;

  companion object {
    /**
     * Compares wire text on both sides and returns the first entry that matches, or null when none
     * does.
     */
    fun fromJson(value: BamValue?): ProjectVibeProjectType? =
      entries.firstOrNull { it.wireValue.getWireText() == value?.getWireText() }
  }
}
