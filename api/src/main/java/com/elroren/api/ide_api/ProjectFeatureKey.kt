/*
 * Pairs each project feature kind with the string value it carries on the wire.
 */
package com.elroren.api.ide_api

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

public enum class ProjectFeatureKey(override val wireValue: BamValue) : BamWireEnum {
  FeatureApp(BamValue.StringValue("app")),
  FeatureAssistantAgent(BamValue.StringValue("assistantagent")),
  FeatureGeneral(BamValue.StringValue("general")),
  FeatureSkill(BamValue.StringValue("skill")),
  FeatureWechatMiniProgram(BamValue.StringValue("wechatminiprogram"));

  public companion object {
    /**
     * Matches by getWireText rather than by BamValue equality. Entries are checked in declaration
     * order, and the result is the first whose text equals the given value's text, or null when
     * none does.
     */
    public fun fromJson(value: BamValue?): ProjectFeatureKey? = entries.firstOrNull {
      it.wireValue.getWireText() == value?.getWireText()
    }
  }
}
