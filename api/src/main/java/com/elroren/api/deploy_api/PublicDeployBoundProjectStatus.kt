/*
 * Maps a bound-project status to and from its wire form, a number from 1 to 3, matching incoming
 * values by comparing their wire text.
 */
package com.elroren.api.deploy_api

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

enum class PublicDeployBoundProjectStatus(
  override val wireValue: BamValue,
) : BamWireEnum {
  BoundToSelf(BamValue.NumberValue(1.0)),
  BoundToOtherUser(BamValue.NumberValue(2.0)),
  NotAuthorized(BamValue.NumberValue(3.0)),
  ;

  companion object {
    /**
     * A value whose wire text matches no entry gives null.
     */
    fun fromJson(value: BamValue?): PublicDeployBoundProjectStatus? = entries.firstOrNull { e -> e.wireValue.getWireText() == value?.getWireText() }
  }
}
