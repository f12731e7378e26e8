/*
 * Carries one nullable flag telling whether an enterprise exists, written and read under the
 * enterprise_exist key.
 */
package com.elroren.api.permission_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean

data class OpenapiCheckEnterpriseExistResponseData(
  val enterpriseExist: Boolean? = null,
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "enterprise_exist" to bamValueOrNull(enterpriseExist),
  )

  companion object {
    // A null object yields null rather than an instance with a null flag, so callers can tell a
    // missing object from a missing field.
    fun fromJson(json: BamValue.ObjectValue?): OpenapiCheckEnterpriseExistResponseData? = if (json == null) {
      null
    } else {
      OpenapiCheckEnterpriseExistResponseData(
        readBoolean(json.fields["enterprise_exist"]),
      )
    }
  }
}
