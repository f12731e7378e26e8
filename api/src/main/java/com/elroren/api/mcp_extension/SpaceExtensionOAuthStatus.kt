/*
 * Maps OAuth status between enum entries and the numeric wire values shown, 1.0 for Authorized and
 * 2.0 for Unauthorized.
 */
package com.elroren.api.mcp_extension

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.wireText

/** Extension OAuth status. */
enum class SpaceExtensionOAuthStatus(override val wireValue: BamValue) : BamWireEnum {
  Authorized(BamValue.NumberValue(1.0)),
  Unauthorized(BamValue.NumberValue(2.0));

  companion object {
    /**
     * Matches by comparing wireText, and input that matches no entry yields null.
     */
    fun fromJson(value: BamValue?): SpaceExtensionOAuthStatus? =
      entries.firstOrNull { it.wireValue.wireText == value?.wireText }
  }
}
