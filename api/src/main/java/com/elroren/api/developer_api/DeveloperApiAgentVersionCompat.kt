/*
 * Maps the wire numbers 0 to 3 onto agent version compatibility levels, and decodes an incoming
 * value by comparing wire texts.
 */
package com.elroren.api.developer_api

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

/**
 * **兼容性**
 */
enum class DeveloperApiAgentVersionCompat(override val wireValue: BamValue) : BamWireEnum {
  OldVersion(BamValue.NumberValue(0.0)),
  MiddleVersion(BamValue.NumberValue(1.0)),
  NewVersion(BamValue.NumberValue(2.0)),
  MiddleVersionNotPrompt(BamValue.NumberValue(3.0));

  companion object {
    /**
     * If no entry's wire text matches, this returns null instead of failing.
     */
    fun fromJson(value: BamValue?): DeveloperApiAgentVersionCompat? = entries.firstOrNull { it.wireValue.getWireText() == value?.getWireText() }
  }
}
