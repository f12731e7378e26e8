/*
 * Encodes and decodes whether publishing is allowed, with 0 on the wire meaning allowed and 1
 * meaning forbidden.
 */
package com.elroren.api.developer_api

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

/**
 * 允许发布的状态
 */
enum class DeveloperApiAllowPublishStatus(override val wireValue: BamValue) : BamWireEnum {
  Allowed(BamValue.NumberValue(0.0)),
  Forbid(BamValue.NumberValue(1.0));

  companion object {
    /**
     * Any other number decodes to null.
     */
    fun fromJson(value: BamValue?): DeveloperApiAllowPublishStatus? = entries.firstOrNull { it.wireValue.getWireText() == value?.getWireText() }
  }
}
