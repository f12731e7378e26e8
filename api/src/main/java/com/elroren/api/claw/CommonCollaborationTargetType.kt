/*
 * Maps collaboration target kinds to wire codes 1 and 2, decoded by comparing wire text.
 */
package com.elroren.api.claw

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.wireText

enum class CommonCollaborationTargetType(override val wireValue: BamValue) : BamWireEnum {
  Project(BamValue.NumberValue(1.0)),
  Workspace(BamValue.NumberValue(2.0));

  companion object {
    /**
     * With no entry for 0, an incoming 0 decodes to null.
     */
    fun fromJson(value: BamValue?): CommonCollaborationTargetType? {
      return entries.firstOrNull { it.wireValue.wireText == value?.wireText }
    }
  }
}
