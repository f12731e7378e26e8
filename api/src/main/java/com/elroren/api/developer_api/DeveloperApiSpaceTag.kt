/*
 * Space tag enum with a single entry, Professional, which is sent as 1.
 */
package com.elroren.api.developer_api

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.wireText

enum class DeveloperApiSpaceTag(
  override val wireValue: BamValue,
) : BamWireEnum {
  Professional(BamValue.NumberValue(1.0)),
  ;

  companion object {
    /**
     * Any wire value other than Professional's yields null from firstOrNull.
     */
    fun fromJson(value: BamValue?): DeveloperApiSpaceTag? =
      DeveloperApiSpaceTag.entries.firstOrNull { it.wireValue.wireText == value?.wireText }
  }
}
