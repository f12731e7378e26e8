/*
 * Holds a model series' name, icon URL, vendor and tips text. It maps them to and from a BamValue
 * object with snake_case keys; for example, seriesName is stored under series_name.
 */
package com.elroren.api.intelligence_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class ModelModelSeriesInfo(
  val seriesName: String? = null,
  val iconUrl: String? = null,
  val modelVendor: String? = null,
  val modelTips: String? = null
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue =
    bamObject(
      "series_name" to bamValueOrNull(seriesName),
      "icon_url" to bamValueOrNull(iconUrl),
      "model_vendor" to bamValueOrNull(modelVendor),
      "model_tips" to bamValueOrNull(modelTips)
    )

  companion object {
    fun fromJson(obj: BamValue.ObjectValue?): ModelModelSeriesInfo? {
      // A null object yields null. Otherwise each field is read with readString from the same
      // snake_case key that toJson writes.
      if (obj == null) return null
      return ModelModelSeriesInfo(
        seriesName = readString(obj.fields["series_name"]),
        iconUrl = readString(obj.fields["icon_url"]),
        modelVendor = readString(obj.fields["model_vendor"]),
        modelTips = readString(obj.fields["model_tips"])
      )
    }
  }
}
