/*
 * Lists three mini program authorization states, each bound to a numeric wire value from 1.0 to
 * 3.0.
 */
package com.elroren.api.deploy_api

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

enum class PublicDeployV2MiniProgramAuthorizationStatusV2(override val wireValue: BamValue) : BamWireEnum {
  Authorized(BamValue.NumberValue(1.0)),
  NeedAuthorize(BamValue.NumberValue(2.0)),
  BoundToOtherUser(BamValue.NumberValue(3.0)),
  ;

  companion object {
    /**
     * Entries are matched by their wire text, and a value whose text matches no entry yields null.
     */
    fun fromJson(value: BamValue?): PublicDeployV2MiniProgramAuthorizationStatusV2? = entries.firstOrNull { it.wireValue.getWireText() == value?.getWireText() }
  }
}
