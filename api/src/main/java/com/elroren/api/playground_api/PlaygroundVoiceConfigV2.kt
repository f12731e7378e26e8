/*
 * Converts a playground voice configuration to and from a BamValue object tree. toJson writes each
 * property under its wire key, and the companion fromJson reads those same keys back. Nested user
 * info, the voice scene and each emotion entry are handled by their own fromJson readers.
 */
package com.elroren.api.playground_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readList
import com.elroren.api.readObject
import com.elroren.api.readString

/**
 * Every property is nullable and defaults to null, so a partial payload can still build an
 * instance.
 */
data class PlaygroundVoiceConfigV2(
    val id: String? = null,
    val languageCode: String? = null,
    val previewText: String? = null,
    val previewAudio: String? = null,
    val languageName: String? = null,
    val name: String? = null,
    val scene: String? = null,
    val createUserInfo: PlaygroundUserInfo? = null,
    val iconUrl: String? = null,
    val voiceType: PlaygroundVoiceScene? = null,
    val supportEmotions: List<PlaygroundEmotionInfo>? = null,
    val isMultiEmotionVoice: Boolean? = null,
) : BamJsonSerializable {
  /**
   * Each key here must match the key read in fromJson for the same property. The voiceType key is
   * spelled "VoiceType", unlike the snake_case of the others, and both methods must keep that
   * spelling.
   */
  override fun toJson(): BamValue.ObjectValue =
      bamObject(
          "id" to id.bamValueOrNull(),
          "language_code" to languageCode.bamValueOrNull(),
          "preview_text" to previewText.bamValueOrNull(),
          "preview_audio" to previewAudio.bamValueOrNull(),
          "language_name" to languageName.bamValueOrNull(),
          "name" to name.bamValueOrNull(),
          "scene" to scene.bamValueOrNull(),
          "create_user_info" to createUserInfo.bamValueOrNull(),
          "icon_url" to iconUrl.bamValueOrNull(),
          "VoiceType" to voiceType.bamValueOrNull(),
          "support_emotions" to supportEmotions.bamValueOrNull(),
          "is_multi_emotion_voice" to isMultiEmotionVoice.bamValueOrNull(),
      )

  companion object {
    // A null input returns null before any field is read.
    fun fromJson(json: BamValue.ObjectValue?): PlaygroundVoiceConfigV2? {
      if (json == null) {
        return null
      }
      // Arguments are positional, so they must follow the constructor's parameter order; many are
      // Strings, so a reordering would still compile but would swap values. The scene goes
      // straight to PlaygroundVoiceScene.fromJson, not through readObject. Each support_emotions
      // item is unwrapped with readObject before PlaygroundEmotionInfo parses it.
      return PlaygroundVoiceConfigV2(
          readString(json.fields["id"]),
          readString(json.fields["language_code"]),
          readString(json.fields["preview_text"]),
          readString(json.fields["preview_audio"]),
          readString(json.fields["language_name"]),
          readString(json.fields["name"]),
          readString(json.fields["scene"]),
          readObject(json.fields["create_user_info"]) { PlaygroundUserInfo.fromJson(it) },
          readString(json.fields["icon_url"]),
          PlaygroundVoiceScene.fromJson(json.fields["VoiceType"]),
          readList(json.fields["support_emotions"]) { item ->
            readObject(item) { PlaygroundEmotionInfo.fromJson(it) }
          },
          readBoolean(json.fields["is_multi_emotion_voice"]),
      )
    }
  }
}
