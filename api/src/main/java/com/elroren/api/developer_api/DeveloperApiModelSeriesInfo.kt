/*
 * Holds four optional display strings for a model series and converts them to and from a BamValue
 * object, using snake_case keys that fromJson and toJson share.
 */
package com.elroren.api.developer_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class DeveloperApiModelSeriesInfo(
  val seriesName: String? = null,
  val iconUrl: String? = null,
  val modelVendor: String? = null,
  val modelTips: String? = null,
) : BamJsonSerializable {

  companion object {
    /**
     * A null object gives null rather than an empty instance.
     */
    fun fromJson(json: BamValue.ObjectValue?): DeveloperApiModelSeriesInfo? {
      if (json == null) {
        return null
      }
      // Positional arguments must follow the constructor's property order.
      return DeveloperApiModelSeriesInfo(
        readString(json.fields["series_name"]),
        readString(json.fields["icon_url"]),
        readString(json.fields["model_vendor"]),
        readString(json.fields["model_tips"]),
      )
    }
  }

  /**
   * All four keys go to bamObject through bamValueOrNull, even when the property is null.
   */
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "series_name" to bamValueOrNull(seriesName),
    "icon_url" to bamValueOrNull(iconUrl),
    "model_vendor" to bamValueOrNull(modelVendor),
    "model_tips" to bamValueOrNull(modelTips),
  )
}
