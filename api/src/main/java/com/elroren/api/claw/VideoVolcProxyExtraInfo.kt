/*
 * Holds the editing settings of one media item (timing, placement, transform, colour adjustment,
 * animation and audio fades) and converts it to and from the BamValue object model. toJson writes
 * every property under a fixed PascalCase key, and the companion fromJson reads those same keys
 * back into a new instance, so the two key lists must stay identical for a value to survive a
 * round trip. Scalars pass through readString, readDouble or readBoolean. The list and
 * nested-object fields go through readList and readObject, and the nested object is handed on to
 * VideoVolcProxyUserData.fromJson.
 */
package com.elroren.api.claw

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
 * An immutable value in which every property is nullable and defaults to null, so
 * VideoVolcProxyExtraInfo() with no arguments is valid and any subset of fields can be given by
 * name. Numeric values, including sizes and times, are all Double. Only flipX, flipY and animLoop
 * are Boolean. The resource and identifier fields are String. The property iD is written and read
 * under the key "ID", and no other property uses a key that differs from its name except by the
 * first letter's case. Because this is a data class, equality and copy() cover all constructor
 * properties, including the nested userData and the targetTime list.
 */
data class VideoVolcProxyExtraInfo(
    /**
     * ID
     */
    val iD: String? = null,
    /**
     * 类型
     */
    val type: String? = null,
    /**
     * 音量
     */
    val volume: Double? = null,
    /**
     * 入点时间
     */
    val startTime: Double? = null,
    /**
     * 出点时间
     */
    val endTime: Double? = null,
    /**
     * 播放倍速
     */
    val speed: Double? = null,
    /**
     * 横坐标
     */
    val posX: Double? = null,
    /**
     * 纵坐标
     */
    val posY: Double? = null,
    /**
     * 横坐标缩放比例
     */
    val scaleX: Double? = null,
    /**
     * 纵坐标缩放比例
     */
    val scaleY: Double? = null,
    /**
     * 素材宽度
     */
    val width: Double? = null,
    /**
     * 素材高度
     */
    val height: Double? = null,
    /**
     * 旋转角度
     */
    val rotation: Double? = null,
    /**
     * 沿 X 轴翻转
     */
    val flipX: Boolean? = null,
    /**
     * 沿 Y 轴翻转
     */
    val flipY: Boolean? = null,
    /**
     * 透明度
     */
    val alpha: Double? = null,
    /**
     * 目标时间
     */
    val targetTime: List<Double>? = null,
    /**
     * 调整亮度
     */
    val brightness: Double? = null,
    /**
     * 调整对比度
     */
    val contrast: Double? = null,
    /**
     * 调整饱和度
     */
    val saturation: Double? = null,
    /**
     * 调整锐化
     */
    val sharpen: Double? = null,
    /**
     * 调整高光
     */
    val highlight: Double? = null,
    /**
     * 调整色温
     */
    val temperature: Double? = null,
    /**
     * 调整色调
     */
    val tone: Double? = null,
    /**
     * 透传数据
     */
    val userData: VideoVolcProxyUserData? = null,
    /**
     * 特效强度
     */
    val intensity: Double? = null,

    /**
     * 时长
     */
    val duration: Double? = null,

    /**
     * 动画素材 ID
     */
    val animRes: String? = null,
    /**
     * 动画入点
     */
    val animStartTime: Double? = null,
    /**
     * 动画出点
     */
    val animEndTime: Double? = null,
    /**
     * 是否循环
     */
    val animLoop: Boolean? = null,
    /**
     * 动画循环周期
     */
    val animLoopDuration: Double? = null,

    /**
     * 入场动画ID
     */
    val animInRes: String? = null,
    /**
     * 入场动画时长
     */
    val animInDuration: Double? = null,
    /**
     * 出场动画ID
     */
    val animOutRes: String? = null,
    /**
     * 出场动画时长
     */
    val animOutDuration: Double? = null,
    /**
     * 循环动画ID
     */
    val animLoopRes: String? = null,
    /**
     * 音频淡入
     */
    val fadeIn: Double? = null,
    /**
     * 音频淡出
     */
    val fadeOut: Double? = null
    ) : BamJsonSerializable {

    /**
     * Builds the object by pairing each key with bamValueOrNull of the matching property,
     * including properties that are null, so the key set is the same for every instance. For
     * example, an instance built with only volume = 0.5 yields "Volume" paired with
     * bamValueOrNull(0.5), while all other keys are paired with bamValueOrNull(null). Adding a
     * property means adding its key both here and in fromJson, with the same spelling in both
     * places. userData and targetTime are passed to bamValueOrNull as a whole object and list.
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

    /**
     * Holds the parser that reverses toJson. It is placed in the companion so callers can parse
     * without an existing instance.
     */
    companion object {
        // Returns null when json is null, because the safe call skips the let block. Any non-null
        // object always produces an instance, even one whose fields are all null or absent. A null
        // result therefore means only that no object was passed in.
        fun fromJson(json: BamValue.ObjectValue?): VideoVolcProxyExtraInfo? =
            json?.let {
                // Each argument reads one key with the reader that matches the property's type.
                // These are the same keys that toJson writes, which lets a value survive a round
                // trip. targetTime is read with readList, and each element is converted through
                // readDouble. userData is read with readObject, and the nested object is passed to
                // VideoVolcProxyUserData.fromJson. How a missing key or a value of the wrong type
                // is handled is left to these reader functions.
                VideoVolcProxyExtraInfo(
                    iD = readString(it.fields["ID"]),
                    type = readString(it.fields["Type"]),
                    volume = readDouble(it.fields["Volume"]),
                    startTime = readDouble(it.fields["StartTime"]),
                    endTime = readDouble(it.fields["EndTime"]),
                    speed = readDouble(it.fields["Speed"]),
                    posX = readDouble(it.fields["PosX"]),
                    posY = readDouble(it.fields["PosY"]),
                    scaleX = readDouble(it.fields["ScaleX"]),
                    scaleY = readDouble(it.fields["ScaleY"]),
                    width = readDouble(it.fields["Width"]),
                    height = readDouble(it.fields["Height"]),
                    rotation = readDouble(it.fields["Rotation"]),
                    flipX = readBoolean(it.fields["FlipX"]),
                    flipY = readBoolean(it.fields["FlipY"]),
                    alpha = readDouble(it.fields["Alpha"]),
                    targetTime = readList(it.fields["TargetTime"]) { value -> readDouble(value) },
                    brightness = readDouble(it.fields["Brightness"]),
                    contrast = readDouble(it.fields["Contrast"]),
                    saturation = readDouble(it.fields["Saturation"]),
                    sharpen = readDouble(it.fields["Sharpen"]),
                    highlight = readDouble(it.fields["Highlight"]),
                    temperature = readDouble(it.fields["Temperature"]),
                    tone = readDouble(it.fields["Tone"]),
                    userData = readObject(it.fields["UserData"]) { value -> VideoVolcProxyUserData.fromJson(value) },
                    intensity = readDouble(it.fields["Intensity"]),
                    duration = readDouble(it.fields["Duration"]),
                    animRes = readString(it.fields["AnimRes"]),
                    animStartTime = readDouble(it.fields["AnimStartTime"]),
                    animEndTime = readDouble(it.fields["AnimEndTime"]),
                    animLoop = readBoolean(it.fields["AnimLoop"]),
                    animLoopDuration = readDouble(it.fields["AnimLoopDuration"]),
                    animInRes = readString(it.fields["AnimInRes"]),
                    animInDuration = readDouble(it.fields["AnimInDuration"]),
                    animOutRes = readString(it.fields["AnimOutRes"]),
                    animOutDuration = readDouble(it.fields["AnimOutDuration"]),
                    animLoopRes = readString(it.fields["AnimLoopRes"]),
                    fadeIn = readDouble(it.fields["FadeIn"]),
                    fadeOut = readDouble(it.fields["FadeOut"]),
                )
            }
    }
}
