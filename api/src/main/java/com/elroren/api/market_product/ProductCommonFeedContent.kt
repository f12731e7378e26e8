/*
 * Converts feed content, made of a title, a message and a quote, between this class and a BamValue
 * object.
 */
package com.elroren.api.market_product

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readObject

public data class ProductCommonFeedContent(
  public val title: ProductCommonRichText? = null,
  public val message: ProductCommonRichText? = null,
  public val quote: ProductCommonFeedQuote? = null,
) : BamJsonSerializable {
  /**
   * title and message share the rich-text type, so in fromJson both keys are parsed by
   * ProductCommonRichText.fromJson.
   */
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "title" to bamValueOrNull(title),
    "message" to bamValueOrNull(message),
    "quote" to bamValueOrNull(quote),
  )

  public companion object {
    public fun fromJson(json: BamValue.ObjectValue?): ProductCommonFeedContent? {
      // Returns null only for a null object. Otherwise each key is handed to readObject together
      // with its type's parser.
      if (json == null) {
        return null
      }
      return ProductCommonFeedContent(
        title = readObject(json.fields["title"], ProductCommonRichText::fromJson),
        message = readObject(json.fields["message"], ProductCommonRichText::fromJson),
        quote = readObject(json.fields["quote"], ProductCommonFeedQuote::fromJson),
      )
    }
  }
}
