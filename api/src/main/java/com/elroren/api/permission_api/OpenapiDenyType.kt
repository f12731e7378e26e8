/*
 * Enumerates deny reasons as wire-text constants, and fromJson maps text back to a constant.
 */
package com.elroren.api.permission_api

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.wireText

public enum class OpenapiDenyType(
  public override val wireValue: BamValue,
) : BamWireEnum {
  VisitorsProhibited(BamValue.StringValue("VisitorsProhibited")),

  /**
   * 受邀用户企业禁止
   */
  GuestProhibitedByInvitedUserEnterprise2(BamValue.StringValue("GuestProhibitedByInvitedUserEnterprise")),

  /**
   * 自定义人群管理禁止
   */
  ProhibitedByCustomPeopleManagement(BamValue.StringValue("ProhibitedByCustomPeopleManagement"));

  public companion object {
    /**
     * Matching is by wire text, so GuestProhibitedByInvitedUserEnterprise2 is found from text
     * without the trailing 2, and unknown text yields null.
     */
    public fun fromJson(value: BamValue?): OpenapiDenyType? = entries.firstOrNull {
      it.wireValue.wireText == value?.wireText
    }
  }
}
