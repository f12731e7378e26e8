/*
 * Describes trends content as a present type, a trends type, a list of images and optional podcast
 * data, and converts it to and from a BamValue object. Nested values are parsed by their own
 * types: images by BaseImageData and the podcast by NewEventsPodcastData.
 */
package com.elroren.api.news_server_go

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readList
import com.elroren.api.readObject
import com.elroren.api.readString

data class NewEventsTrendsInfo(
  val presentType: String? = null,
  val imageList: List<BaseImageData>? = null,
  val podcast: NewEventsPodcastData? = null,
  val trendsType: String? = null,
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "present_type" to presentType.bamValueOrNull(),
    "image_list" to imageList.bamValueOrNull(),
    "podcast" to podcast.bamValueOrNull(),
    "trends_type" to trendsType.bamValueOrNull(),
  )

  companion object {
    fun fromJson(json: BamValue.ObjectValue?): NewEventsTrendsInfo? = json?.let {
      NewEventsTrendsInfo(
        presentType = json.fields["present_type"].readString(),
        imageList = json.fields["image_list"].readList { item -> item.readObject { newJson -> BaseImageData.fromJson(newJson) } },
        podcast = json.fields["podcast"].readObject { newJson -> NewEventsPodcastData.fromJson(newJson) },
        trendsType = json.fields["trends_type"].readString(),
      )
    }
  }
}
