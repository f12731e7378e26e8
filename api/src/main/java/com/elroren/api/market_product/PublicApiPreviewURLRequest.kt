/*
 * Models a preview-URL request body: three top-level strings plus a nested header and event,
 * converted to and from a BamValue object. fromJson reads the strings directly and passes the
 * header and event objects to the companion parsers of PublicApiPreviewURLHeader and
 * PublicApiPreviewURLEvent. toJson writes all five back under the same keys.
 */
package com.elroren.api.market_product

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readObject
import com.elroren.api.readString

/** PublicApiPreviewURLRequest 预览链接请求体。 */
data class PublicApiPreviewURLRequest(
  val type: String? = null,
  val challenge: String? = null,
  val schema: String? = null,
  val header: PublicApiPreviewURLHeader? = null,
  val event: PublicApiPreviewURLEvent? = null,
) : BamJsonSerializable {
  /**
   * Emits the same five keys that fromJson reads, so a parsed request can be written back with
   * unchanged key names.
   */
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "type" to bamValueOrNull(type),
    "challenge" to bamValueOrNull(challenge),
    "schema" to bamValueOrNull(schema),
    "header" to bamValueOrNull(header),
    "event" to bamValueOrNull(event),
  )

  companion object {
    // A null object gives null. Header and event go through readObject with each type's own
    // fromJson, so their inner keys are handled there and not in this method.
    fun fromJson(json: BamValue.ObjectValue?): PublicApiPreviewURLRequest? = json?.let { f ->
      PublicApiPreviewURLRequest(
        type = f.fields["type"].readString(),
        challenge = f.fields["challenge"].readString(),
        schema = f.fields["schema"].readString(),
        header = f.fields["header"].readObject(PublicApiPreviewURLHeader.Companion::fromJson),
        event = f.fields["event"].readObject(PublicApiPreviewURLEvent.Companion::fromJson),
      )
    }
  }
}
