/*
 * Models a parameterless request that serializes to an empty object.
 */
package com.elroren.api.permission_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import kotlin.collections.emptyMap

public class CheckEnterpriseExistRequest : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue = BamValue.ObjectValue(emptyMap())

  public companion object {
    // The input's fields are ignored; only a null input returns null.
    public fun fromJson(json: BamValue.ObjectValue?): CheckEnterpriseExistRequest? = json?.let {
      CheckEnterpriseExistRequest()
    }
  }
}
