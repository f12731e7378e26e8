/*
 * Lists the project kinds as enum entries, each tied to a numeric wire value from 1 to 8, and
 * decodes a wire value back to its entry.
 */
package com.elroren.api.ide_api

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

enum class CommonEnumVibeProjectType(override val wireValue: BamValue) : BamWireEnum {
  Agent(BamValue.NumberValue(1.0)),
  Automation(BamValue.NumberValue(2.0)),
  WebApp(BamValue.NumberValue(3.0)),
  App(BamValue.NumberValue(4.0)),
  Skill(BamValue.NumberValue(5.0)),
  GeneralWeb(BamValue.NumberValue(6.0)),
  WechatMiniProgram(BamValue.NumberValue(7.0)),
  AssistantAgent(BamValue.NumberValue(8.0));
  companion object {
    /**
     * Compares getWireText of each entry's wire value with that of the input and returns the first
     * match, or null when none matches.
     */
    fun fromJson(value: BamValue?): CommonEnumVibeProjectType? =
        entries.firstOrNull { getWireText(it.wireValue) == value?.let { entry -> getWireText(entry) } }
  }
}
