/*
 * Lists enterprise editions, each tied to a string wire value used in JSON.
 */
package com.elroren.api.permission_api

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

enum class OpenapiEnterpriseEdition(override val wireValue: BamValue) : BamWireEnum {
  Volcano(BamValue.StringValue("Volcano")),
  CozeTeam(BamValue.StringValue("CozeTeam"));

  companion object {
    /**
     * When no entry's wire text equals the value's, firstOrNull gives null.
     */
    fun fromJson(value: BamValue?): OpenapiEnterpriseEdition? =
      entries.firstOrNull { it.wireValue.getWireText() == value?.getWireText() }
  }
}
