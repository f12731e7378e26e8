/*
 * Carries the preview links returned for a resource: a short and a long web URL plus a QR code URL
 * for mobile. The camelCase properties map to snake_case keys, and toJson and fromJson use the
 * same three keys.
 */
package com.elroren.api.coze_space

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue.ObjectValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

public data class ResourceGetWebUrlResponseData(
  /**
   * Short URL for web preview
   */
  public val shortUrl: String? = null,
  /**
   * QR code URL for mobile preview
   */
  public val qrCodeUrl: String? = null,
  /**
   * Long URL for web preview
   */
  public val longUrl: String? = null,
) : BamJsonSerializable {
  public override fun toJson(): ObjectValue = bamObject(
    "short_url" to bamValueOrNull(shortUrl),
    "qr_code_url" to bamValueOrNull(qrCodeUrl),
    "long_url" to bamValueOrNull(longUrl),
  )

  public companion object {
    public fun fromJson(json: ObjectValue?): ResourceGetWebUrlResponseData? {
      // Null input gives null instead of an object whose three URLs are all null; each absent key
      // leaves only its own URL null.
      if (json == null) return null
      return ResourceGetWebUrlResponseData(
        shortUrl = readString(json.fields["short_url"]),
        qrCodeUrl = readString(json.fields["qr_code_url"]),
        longUrl = readString(json.fields["long_url"]),
      )
    }
  }
}
