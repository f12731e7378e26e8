/*
 * Models a request with no fields. toJson always emits an empty object, and fromJson ignores the
 * contents of any non-null object it receives.
 */
package com.elroren.api.news_server_go

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue

import kotlin.collections.emptyMap

public class CustomizeGetCustomizeInfoRequest : BamJsonSerializable {
  public override fun toJson(): BamValue.ObjectValue = BamValue.ObjectValue(emptyMap())

  public companion object {
    public fun fromJson(json: BamValue.ObjectValue?): CustomizeGetCustomizeInfoRequest? {
      if (json == null) return null
      return CustomizeGetCustomizeInfoRequest()
    }
  }
}
