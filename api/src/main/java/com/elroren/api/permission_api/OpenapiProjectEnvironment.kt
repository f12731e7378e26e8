/*
 * Lists the two project environments, Production and Development, each with its wire value, and
 * maps an incoming wire value back to a matching entry.
 */
package com.elroren.api.permission_api

import com.elroren.api.BamValue
import com.elroren.api.wireText

/**
 * Project environment
 */
public enum class OpenapiProjectEnvironment(
  override val wireValue: BamValue,
) : com.elroren.api.BamWireEnum {
  Production(com.elroren.api.BamValue.StringValue("Production")),
  Development(com.elroren.api.BamValue.StringValue("Development")),
  ;

  public companion object {
    /**
     * Returns the entry whose wireText equals the input's, or null when no entry matches.
     */
    public fun fromJson(value: com.elroren.api.BamValue?): OpenapiProjectEnvironment? =
        OpenapiProjectEnvironment.entries.firstOrNull { it.wireValue.wireText == value?.wireText }
  }
}
