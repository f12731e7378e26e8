/*
 * Lists four online environment snapshot states, each bound to a numeric wire value from 1.0 to
 * 4.0.
 */
package com.elroren.api.deploy_api

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

enum class PublicDeployV2OnlineEnvironmentSnapshotStatus(override val wireValue: BamValue) : BamWireEnum {
  NoOnlineDeployment(BamValue.NumberValue(1.0)),
  Available(BamValue.NumberValue(2.0)),
  Partial(BamValue.NumberValue(3.0)),
  Unavailable(BamValue.NumberValue(4.0)),
  ;

  companion object {
    /**
     * Entries are matched by their wire text, and a value whose text matches no entry yields null.
     */
    fun fromJson(value: BamValue?): PublicDeployV2OnlineEnvironmentSnapshotStatus? = entries.firstOrNull { it.wireValue.getWireText() == value?.getWireText() }
  }
}
