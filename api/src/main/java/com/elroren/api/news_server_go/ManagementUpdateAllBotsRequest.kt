/*
 * Represents a request to update all bots that carries no fields, so toJson always returns an
 * empty object.
 */
package com.elroren.api.news_server_go

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue

/**
 * As a plain class rather than a data class, two instances are equal only if they are the same
 * object.
 */
public class ManagementUpdateAllBotsRequest() : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue {
    return BamValue.ObjectValue(emptyMap())
  }

  public companion object {
    public fun fromJson(json: BamValue.ObjectValue?): ManagementUpdateAllBotsRequest? {
      // Any non-null object, whatever its fields, gives a new empty request.
      json ?: return null
      return ManagementUpdateAllBotsRequest()
    }
  }
}
