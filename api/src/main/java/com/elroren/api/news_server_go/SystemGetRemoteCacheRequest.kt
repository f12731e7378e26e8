/*
 * Carries a remote cache lookup, made of a key plus a SystemCacheType, to and from a BamValue
 * object under snake_case keys.
 */
package com.elroren.api.news_server_go

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

public data class SystemGetRemoteCacheRequest(
  public val key: String? = null,
  public val cacheType: SystemCacheType? = null,
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue = bamObject(
        "key" to bamValueOrNull(key),
        "cache_type" to bamValueOrNull(cacheType),
      )

  public companion object {
    public fun fromJson(json: BamValue.ObjectValue?): SystemGetRemoteCacheRequest? = json?.let {
      SystemGetRemoteCacheRequest(
        key = readString(json.fields["key"]),
        cacheType = SystemCacheType.fromJson(json.fields["cache_type"]),
        )
    }
  }
}
