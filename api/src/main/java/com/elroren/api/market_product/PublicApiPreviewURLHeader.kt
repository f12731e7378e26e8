/*
 * Holds the six header fields of a preview-URL payload as optional strings and converts them to
 * and from a BamValue object keyed by snake_case names. toJson writes the same six keys that
 * fromJson reads, so an instance written by one is read back field for field by the other.
 */
package com.elroren.api.market_product

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class PublicApiPreviewURLHeader(
  val eventId: String? = null,
  val token: String? = null,
  val createTime: String? = null,
  val eventType: String? = null,
  val tenantKey: String? = null,
  val appId: String? = null,
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "event_id" to bamValueOrNull(eventId),
    "token" to bamValueOrNull(token),
    "create_time" to bamValueOrNull(createTime),
    "event_type" to bamValueOrNull(eventType),
    "tenant_key" to bamValueOrNull(tenantKey),
    "app_id" to bamValueOrNull(appId),
  )

  companion object {
    // A null object yields null instead of an instance. Otherwise each property is read from its
    // own key, so a missing key affects only that property.
    fun fromJson(json: BamValue.ObjectValue?): PublicApiPreviewURLHeader? = json?.let { f ->
      PublicApiPreviewURLHeader(
        eventId = f.fields["event_id"].readString(),
        token = f.fields["token"].readString(),
        createTime = f.fields["create_time"].readString(),
        eventType = f.fields["event_type"].readString(),
        tenantKey = f.fields["tenant_key"].readString(),
        appId = f.fields["app_id"].readString(),
      )
    }
  }
}
