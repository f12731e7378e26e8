/*
 * Maps wire codes 1 and 2 to the Debug and Parse operations used in debug requests.
 */
package com.elroren.api.developer_api

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.wireText

/**
 * 1: 调试 2: 获取参数
 */
enum class DeveloperApiDebugOperation(override val wireValue: BamValue) : BamWireEnum {
  Debug(BamValue.NumberValue(1.0)),
  Parse(BamValue.NumberValue(2.0)),
  ;

  companion object {
    /**
     * Matches by wire text, so null or an unlisted code yields null.
     */
    fun fromJson(value: BamValue?): DeveloperApiDebugOperation? =
      entries.firstOrNull { it.wireValue.wireText == value?.wireText }
  }
}
