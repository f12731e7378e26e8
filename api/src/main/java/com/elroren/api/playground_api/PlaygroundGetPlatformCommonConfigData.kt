/*
 * Holds the platform-wide playground settings and converts them to and from a BamValue object.
 * toJson and the companion fromJson use the same six keys, which mix PascalCase ("CozeBanner") and
 * snake_case ("quick_start"). A key changed in one method must also be changed in the other, or a
 * round trip loses that field.
 */
package com.elroren.api.playground_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readList
import com.elroren.api.readObject
import com.elroren.api.readString

public data class PlaygroundGetPlatformCommonConfigData(
  public val botIDEGuideVideoUrl: String? = null,
  public val cozeBanner: PlaygroundCozeBanner? = null,
  public val homeBannerDisplay: List<PlaygroundHomeBannerDisplay>? = null,
  public val quickStart: List<PlaygroundQuickStartConfig>? = null,
  public val oceanProjectSpaces: List<String>? = null,
  public val douyinAvatarSpaces: List<String>? = null,
) : BamJsonSerializable {
  /**
   * Nested objects and the lists go through the same bamValueOrNull call as the plain string.
   */
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "BotIDEGuideVideoUrl" to botIDEGuideVideoUrl.bamValueOrNull(),
    "CozeBanner" to cozeBanner.bamValueOrNull(),
    "home_banner_display" to homeBannerDisplay.bamValueOrNull(),
    "quick_start" to quickStart.bamValueOrNull(),
    "OceanProjectSpaces" to oceanProjectSpaces.bamValueOrNull(),
    "DouyinAvatarSpaces" to douyinAvatarSpaces.bamValueOrNull()
  )

  public companion object {
    public fun fromJson(json: BamValue.ObjectValue?): PlaygroundGetPlatformCommonConfigData? {
      if (json == null) {
        return null
      }
      // Each list is read element by element. Banner displays and quick starts are read as objects
      // and passed to their own fromJson, while both space lists read each element as a string.
      return PlaygroundGetPlatformCommonConfigData(botIDEGuideVideoUrl =
          json.fields["BotIDEGuideVideoUrl"].readString(), cozeBanner =
          json.fields["CozeBanner"].readObject() { value -> PlaygroundCozeBanner.fromJson(value) },
          homeBannerDisplay = json.fields["home_banner_display"].readList() { value ->
          value.readObject() { value -> PlaygroundHomeBannerDisplay.fromJson(value) } },
          quickStart = json.fields["quick_start"].readList() { value -> value.readObject() {
          value -> PlaygroundQuickStartConfig.fromJson(value) } }, oceanProjectSpaces =
          json.fields["OceanProjectSpaces"].readList() { value -> value.readString() },
          douyinAvatarSpaces = json.fields["DouyinAvatarSpaces"].readList() { value ->
          value.readString() })
    }
  }
}
