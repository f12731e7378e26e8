/*
 * Defines the only project type, Skill, which is sent on the wire as lowercase skill.
 */
package com.elroren.api.permission_api

import com.elroren.api.BamValue
import com.elroren.api.wireText

public enum class OpenapiProjectType(
  override val wireValue: BamValue,
) : com.elroren.api.BamWireEnum {
  Skill(com.elroren.api.BamValue.StringValue("skill")),
  ;

  public companion object {
    /**
     * Compares wireText, so any other input returns null.
     */
    public fun fromJson(value: com.elroren.api.BamValue?): OpenapiProjectType? =
        OpenapiProjectType.entries.firstOrNull { it.wireValue.wireText == value?.wireText }
  }
}
