/*
 * Represents a request with no parameters. toJson always produces an empty object, and fromJson
 * builds a new instance from any non-null object without reading its fields.
 */
package com.elroren.api.permission_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue

class ListPersonalAccessTokenSupportPermissionsRequest(
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue = BamValue.ObjectValue(emptyMap())

  companion object {
    fun fromJson(json: BamValue.ObjectValue?): ListPersonalAccessTokenSupportPermissionsRequest? =
        json?.run {
      ListPersonalAccessTokenSupportPermissionsRequest(      )
    }
  }
}
