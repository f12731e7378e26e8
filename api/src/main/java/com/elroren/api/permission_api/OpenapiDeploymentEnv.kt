/*
 * Maps the two deployment environments to the uppercase wire texts DEV and PROD.
 */
package com.elroren.api.permission_api

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.wireText

public enum class OpenapiDeploymentEnv(
  public override val wireValue: BamValue,
) : BamWireEnum {
  Dev2(BamValue.StringValue("DEV")),
  Prod2(BamValue.StringValue("PROD"));

  public companion object {
    /**
     * Any text other than DEV or PROD makes firstOrNull return null.
     */
    public fun fromJson(value: BamValue?): OpenapiDeploymentEnv? = entries.firstOrNull {
      it.wireValue.wireText == value?.wireText
    }
  }
}
