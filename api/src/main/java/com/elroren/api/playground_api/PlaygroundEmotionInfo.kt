/*
 * Describes one emotion with a display label and an optional numeric range, and converts it to and
 * from a BamValue object. The nested range is handled by PlaygroundEmotionScaleInterval, whose own
 * toJson and fromJson build and read the inner object.
 */
package com.elroren.api.playground_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readObject
import com.elroren.api.readString

data class PlaygroundEmotionInfo(
    val emotion: String? = null,
    val displayName: String? = null,
    val emotionScaleInterval: PlaygroundEmotionScaleInterval? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject("emotion" to bamValueOrNull(emotion),
    "display_name" to bamValueOrNull(displayName),
    "emotion_scale_interval" to bamValueOrNull(emotionScaleInterval),
    )
    companion object {
        // A null argument yields null rather than an empty instance, and the interval key is
        // passed to readObject together with the interval's fromJson.
        fun fromJson(json: BamValue.ObjectValue?): PlaygroundEmotionInfo? = json?.let { PlaygroundEmotionInfo(    emotion = readString(it.fields["emotion"]),
        displayName = readString(it.fields["display_name"]),
        emotionScaleInterval = readObject(it.fields["emotion_scale_interval"], PlaygroundEmotionScaleInterval.Companion::fromJson),
        ) }
    }
}
