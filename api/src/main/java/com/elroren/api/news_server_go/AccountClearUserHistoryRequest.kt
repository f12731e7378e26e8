/*
 * Carries no data: the request for clearing user history always serializes to an empty JSON
 * object.
 */
package com.elroren.api.news_server_go

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue

class AccountClearUserHistoryRequest : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue {
    return BamValue.ObjectValue(emptyMap())
  }

  companion object {
    fun fromJson(json: BamValue.ObjectValue?): AccountClearUserHistoryRequest? {
      // A null input returns null; any non-null object, whatever its fields, yields a new
      // instance.
      json ?: return null
      return AccountClearUserHistoryRequest()
    }
  }
}
