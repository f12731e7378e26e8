/*
 * Holds a flat set of optional values (strings, doubles, booleans, a list of doubles and one
 * nested VideoVolcProxyUserData) and converts it to and from a BamValue object. toJson writes each
 * property under a fixed capitalized key. The companion's fromJson reads those same keys back
 * through the read helpers, so both key lists must stay identical for a value to survive a round
 * trip. The nested user data is read back through VideoVolcProxyUserData.fromJson. Each property
 * is nullable with a null default, so callers can build an instance from only the values they
 * have.
 */
package com.elroren.api.coze_space

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readDouble
import com.elroren.api.readList
import com.elroren.api.readObject
import com.elroren.api.readString

/**
 * All 39 constructor properties are nullable and default to null, so named arguments can set any
 * subset. Because this is a data class, equals, hashCode and copy cover every property, and
 * copy(speed = 2.0) changes just that one value.
 */
data class VideoVolcProxyExtraInfo(
    val iD: String? = null,
    val type: String? = null,
    val volume: Double? = null,
    val startTime: Double? = null,
    val endTime: Double? = null,
    val speed: Double? = null,
    val posX: Double? = null,
    val posY: Double? = null,
    val scaleX: Double? = null,
    val scaleY: Double? = null,
    val width: Double? = null,
    val height: Double? = null,
    val rotation: Double? = null,
    val flipX: Boolean? = null,
    val flipY: Boolean? = null,
    val alpha: Double? = null,
    val targetTime: List<Double>? = null,
    val brightness: Double? = null,
    val contrast: Double? = null,
    val saturation: Double? = null,
    val sharpen: Double? = null,
    val highlight: Double? = null,
    val temperature: Double? = null,
    val tone: Double? = null,
    val userData: VideoVolcProxyUserData? = null,
    val intensity: Double? = null,
    val duration: Double? = null,
    val animRes: String? = null,
    val animStartTime: Double? = null,
    val animEndTime: Double? = null,
    val animLoop: Boolean? = null,
    val animLoopDuration: Double? = null,
    val animInRes: String? = null,
    val animInDuration: Double? = null,
    val animOutRes: String? = null,
    val animOutDuration: Double? = null,
    val animLoopRes: String? = null,
    val fadeIn: Double? = null,
    val fadeOut: Double? = null,
) : BamJsonSerializable {
    /**
     * Each key is the property name with its first letter upper-cased, for example startTime
     * becomes "StartTime". The one exception is iD, which is written as "ID". Every value goes
     * through bamValueOrNull, including the whole targetTime list and the userData object. To add
     * a property, add an entry here and a matching read in fromJson under the same key string.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "ID" to bamValueOrNull(iD),
        "Type" to bamValueOrNull(type),
        "Volume" to bamValueOrNull(volume),
        "StartTime" to bamValueOrNull(startTime),
        "EndTime" to bamValueOrNull(endTime),
        "Speed" to bamValueOrNull(speed),
        "PosX" to bamValueOrNull(posX),
        "PosY" to bamValueOrNull(posY),
        "ScaleX" to bamValueOrNull(scaleX),
        "ScaleY" to bamValueOrNull(scaleY),
        "Width" to bamValueOrNull(width),
        "Height" to bamValueOrNull(height),
        "Rotation" to bamValueOrNull(rotation),
        "FlipX" to bamValueOrNull(flipX),
        "FlipY" to bamValueOrNull(flipY),
        "Alpha" to bamValueOrNull(alpha),
        "TargetTime" to bamValueOrNull(targetTime),
        "Brightness" to bamValueOrNull(brightness),
        "Contrast" to bamValueOrNull(contrast),
        "Saturation" to bamValueOrNull(saturation),
        "Sharpen" to bamValueOrNull(sharpen),
        "Highlight" to bamValueOrNull(highlight),
        "Temperature" to bamValueOrNull(temperature),
        "Tone" to bamValueOrNull(tone),
        "UserData" to bamValueOrNull(userData),
        "Intensity" to bamValueOrNull(intensity),
        "Duration" to bamValueOrNull(duration),
        "AnimRes" to bamValueOrNull(animRes),
        "AnimStartTime" to bamValueOrNull(animStartTime),
        "AnimEndTime" to bamValueOrNull(animEndTime),
        "AnimLoop" to bamValueOrNull(animLoop),
        "AnimLoopDuration" to bamValueOrNull(animLoopDuration),
        "AnimInRes" to bamValueOrNull(animInRes),
        "AnimInDuration" to bamValueOrNull(animInDuration),
        "AnimOutRes" to bamValueOrNull(animOutRes),
        "AnimOutDuration" to bamValueOrNull(animOutDuration),
        "AnimLoopRes" to bamValueOrNull(animLoopRes),
        "FadeIn" to bamValueOrNull(fadeIn),
        "FadeOut" to bamValueOrNull(fadeOut),
    )

    companion object {
        // Defined in the companion so it is called as VideoVolcProxyExtraInfo.fromJson(obj)
        // without an instance. The nullable return lets callers pass through an absent nested
        // object unchanged.
        fun fromJson(json: BamValue.ObjectValue?): VideoVolcProxyExtraInfo? {
            // A null input gives null rather than an instance with every field null, so a missing
            // object stays distinguishable from an empty one.
            if (json == null) return null
            // Each key is looked up in json.fields. A key that is not in the map yields null from
            // the Kotlin map lookup, and that null is handed to the read helper. The reader is
            // chosen to match the property's type. TargetTime is read as a list whose elements
            // each pass through readDouble. UserData is handed to VideoVolcProxyUserData.fromJson.
            // Keys in the map that are not named here are not read.
            return VideoVolcProxyExtraInfo(
                iD = json.fields["ID"].readString(),
                type = json.fields["Type"].readString(),
                volume = json.fields["Volume"].readDouble(),
                startTime = json.fields["StartTime"].readDouble(),
                endTime = json.fields["EndTime"].readDouble(),
                speed = json.fields["Speed"].readDouble(),
                posX = json.fields["PosX"].readDouble(),
                posY = json.fields["PosY"].readDouble(),
                scaleX = json.fields["ScaleX"].readDouble(),
                scaleY = json.fields["ScaleY"].readDouble(),
                width = json.fields["Width"].readDouble(),
                height = json.fields["Height"].readDouble(),
                rotation = json.fields["Rotation"].readDouble(),
                flipX = json.fields["FlipX"].readBoolean(),
                flipY = json.fields["FlipY"].readBoolean(),
                alpha = json.fields["Alpha"].readDouble(),
                targetTime = json.fields["TargetTime"].readList { it.readDouble() },
                brightness = json.fields["Brightness"].readDouble(),
                contrast = json.fields["Contrast"].readDouble(),
                saturation = json.fields["Saturation"].readDouble(),
                sharpen = json.fields["Sharpen"].readDouble(),
                highlight = json.fields["Highlight"].readDouble(),
                temperature = json.fields["Temperature"].readDouble(),
                tone = json.fields["Tone"].readDouble(),
                userData = json.fields["UserData"].readObject { VideoVolcProxyUserData.fromJson(it) },
                intensity = json.fields["Intensity"].readDouble(),
                duration = json.fields["Duration"].readDouble(),
                animRes = json.fields["AnimRes"].readString(),
                animStartTime = json.fields["AnimStartTime"].readDouble(),
                animEndTime = json.fields["AnimEndTime"].readDouble(),
                animLoop = json.fields["AnimLoop"].readBoolean(),
                animLoopDuration = json.fields["AnimLoopDuration"].readDouble(),
                animInRes = json.fields["AnimInRes"].readString(),
                animInDuration = json.fields["AnimInDuration"].readDouble(),
                animOutRes = json.fields["AnimOutRes"].readString(),
                animOutDuration = json.fields["AnimOutDuration"].readDouble(),
                animLoopRes = json.fields["AnimLoopRes"].readString(),
                fadeIn = json.fields["FadeIn"].readDouble(),
                fadeOut = json.fields["FadeOut"].readDouble(),
            )
        }
    }
}
