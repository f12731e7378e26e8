/*
 * Holds the settings of an alert for a video model: an on/off switch, a store key, separate app
 * and web banners, and the title, description and button text. CamelCase properties map to
 * snake_case wire keys in both directions.
 */
package com.elroren.api.coze_space

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readString

data class VideoModelAlert(
  val switch: Boolean? = null,
  val storeKey: String? = null,
  val appBanner: String? = null,
  val webBanner: String? = null,
  val title: String? = null,
  val description: String? = null,
  val button: String? = null,
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue =
    bamObject(
      "switch" to switch.bamValueOrNull(),
      "store_key" to storeKey.bamValueOrNull(),
      "app_banner" to appBanner.bamValueOrNull(),
      "web_banner" to webBanner.bamValueOrNull(),
      "title" to title.bamValueOrNull(),
      "description" to description.bamValueOrNull(),
      "button" to button.bamValueOrNull(),
    )

  companion object {
    // Returns null only when it is given a null object.
    fun fromJson(json: BamValue.ObjectValue?): VideoModelAlert? =
      json?.let {
        VideoModelAlert(
          switch = it.fields["switch"].readBoolean(),
          storeKey = it.fields["store_key"].readString(),
          appBanner = it.fields["app_banner"].readString(),
          webBanner = it.fields["web_banner"].readString(),
          title = it.fields["title"].readString(),
          description = it.fields["description"].readString(),
          button = it.fields["button"].readString(),
        )
      }
  }
}
