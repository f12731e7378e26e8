/*
 * Enumerates the entity kinds an intelligence task can act on, each paired with a wire number from
 * 1 to 23. TaskCommonFailedReasonDetail reads and writes this value under the EntityType key.
 */
package com.elroren.api.intelligence_api

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

enum class TaskCommonIntelligenceTaskEntityType(override val wireValue: BamValue) : BamWireEnum {
  Plugin(BamValue.NumberValue(1.0)),
  Workflow(BamValue.NumberValue(2.0)),
  Imageflow(BamValue.NumberValue(3.0)),
  Knowledge(BamValue.NumberValue(4.0)),
  UI(BamValue.NumberValue(5.0)),
  /**
   * Project here is wire value 6 but 1 in the location-type enum, and Agent is 10 here versus 5
   * there, so values from the two enums must not be mixed.
   */
  Project(BamValue.NumberValue(6.0)),
  Database(BamValue.NumberValue(7.0)),
  Variable(BamValue.NumberValue(8.0)),
  Trigger(BamValue.NumberValue(9.0)),
  Agent(BamValue.NumberValue(10.0)),
  Prompt(BamValue.NumberValue(11.0)),
  Shortcut(BamValue.NumberValue(12.0)),
  Chux(BamValue.NumberValue(13.0)),
  Memorybase(BamValue.NumberValue(14.0)),
  VibeProjectAgent(BamValue.NumberValue(15.0)),
  VibeProjectAutomation(BamValue.NumberValue(16.0)),
  VibeProjectWebApp(BamValue.NumberValue(17.0)),
  VibeProjectApp(BamValue.NumberValue(18.0)),
  VibeProjectSkill(BamValue.NumberValue(19.0)),
  VibeProjectGeneralWeb(BamValue.NumberValue(20.0)),
  VibeProjectWechatMiniProgram(BamValue.NumberValue(21.0)),
  VibeProjectAssistantAgent(BamValue.NumberValue(22.0)),
  VibeProjectGeneral(BamValue.NumberValue(23.0));

  companion object {
    /**
     * Returns the first entry whose getWireText equals the input's; the numbers are all distinct,
     * so declaration order does not affect which entry is returned.
     */
    fun fromJson(value: BamValue?): TaskCommonIntelligenceTaskEntityType? =
      entries.firstOrNull { getWireText(it.wireValue) == value?.let(::getWireText) }
  }
}
