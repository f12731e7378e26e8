/*
 * Models a request with no fields. toJson always yields an empty object, and fromJson returns a
 * new instance for any non-null object, ignoring its contents.
 */
package com.elroren.api.news_server_go

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue

public class SystemGetTtwidRequest() : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue = BamValue.ObjectValue(emptyMap())

  public companion object {
    public fun fromJson(json: BamValue.ObjectValue?): SystemGetTtwidRequest? = json?.let {
      SystemGetTtwidRequest()
    }
  }
}
