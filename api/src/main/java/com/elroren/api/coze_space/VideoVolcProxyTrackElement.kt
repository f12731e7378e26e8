/*
 * Models one video track element, such as a clip or a styled text overlay, and converts it to and
 * from the BamValue object tree. toJson writes each property under a fixed key, and fromJson reads
 * the same keys back. Nested user data, payload and extra-info items are built by their own types'
 * fromJson. The key strings on both sides must match exactly for an element to survive a round
 * trip.
 */
package com.elroren.api.coze_space

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readList
import com.elroren.api.readObject
import com.elroren.api.readString

/**
 * Every property defaults to null, so an element can be built from any subset of fields. Numeric
 * style values, even alignType and typesetting, are held as Double because fromJson reads them
 * with readDouble.
 */
data class VideoVolcProxyTrackElement(
    val iD: String? = null,
    val type: String? = null,
    val source: String? = null,
    val userData: VideoVolcProxyUserData? = null,
    val targetTime: List<Double>? = null,
    val extra: List<VideoVolcProxyExtraInfo>? = null,
    val text: String? = null,
    val textRes: String? = null,
    val fontType: String? = null,
    val fontSize: Double? = null,
    val fontColor: String? = null,
    val backgroundColor: String? = null,
    val backgroundBorderSize: Double? = null,
    val borderColor: String? = null,
    val borderWidth: Double? = null,
    val lineMaxWidth: Double? = null,
    val typesetting: Double? = null,
    val alignType: Double? = null,
    val cozeSpacePayload: VideoVolcProxyCozeSpacePayload? = null,
) : BamJsonSerializable {
    /**
     * Eighteen keys are PascalCase, but cozeSpacePayload goes under "coze_space_payload". Renaming
     * a key here without the matching change in fromJson leaves that field null after a round
     * trip.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "ID" to iD.bamValueOrNull(),
        "Type" to type.bamValueOrNull(),
        "Source" to source.bamValueOrNull(),
        "UserData" to userData.bamValueOrNull(),
        "TargetTime" to targetTime.bamValueOrNull(),
        "Extra" to extra.bamValueOrNull(),
        "Text" to text.bamValueOrNull(),
        "TextRes" to textRes.bamValueOrNull(),
        "FontType" to fontType.bamValueOrNull(),
        "FontSize" to fontSize.bamValueOrNull(),
        "FontColor" to fontColor.bamValueOrNull(),
        "BackgroundColor" to backgroundColor.bamValueOrNull(),
        "BackgroundBorderSize" to backgroundBorderSize.bamValueOrNull(),
        "BorderColor" to borderColor.bamValueOrNull(),
        "BorderWidth" to borderWidth.bamValueOrNull(),
        "LineMaxWidth" to lineMaxWidth.bamValueOrNull(),
        "Typesetting" to typesetting.bamValueOrNull(),
        "AlignType" to alignType.bamValueOrNull(),
        "coze_space_payload" to cozeSpacePayload.bamValueOrNull(),
    )

    /**
     * Keeping the factory in the companion lets callers write
     * VideoVolcProxyTrackElement.fromJson(obj) without an instance.
     */
    companion object {
        // A null object returns null through the safe call instead of an empty element. The Extra
        // list maps each item through readObject and VideoVolcProxyExtraInfo.fromJson, while
        // TargetTime maps each item through readDouble.
        fun fromJson(json: BamValue.ObjectValue?): VideoVolcProxyTrackElement? = json?.let { value ->
            VideoVolcProxyTrackElement(
                iD = value.fields["ID"].readString(),
                type = value.fields["Type"].readString(),
                source = value.fields["Source"].readString(),
                userData = value.fields["UserData"].readObject { VideoVolcProxyUserData.fromJson(it) },
                targetTime = value.fields["TargetTime"].readList { it.readDouble() },
                extra = value.fields["Extra"].readList { item -> item.readObject { VideoVolcProxyExtraInfo.fromJson(it) } },
                text = value.fields["Text"].readString(),
                textRes = value.fields["TextRes"].readString(),
                fontType = value.fields["FontType"].readString(),
                fontSize = value.fields["FontSize"].readDouble(),
                fontColor = value.fields["FontColor"].readString(),
                backgroundColor = value.fields["BackgroundColor"].readString(),
                backgroundBorderSize = value.fields["BackgroundBorderSize"].readDouble(),
                borderColor = value.fields["BorderColor"].readString(),
                borderWidth = value.fields["BorderWidth"].readDouble(),
                lineMaxWidth = value.fields["LineMaxWidth"].readDouble(),
                typesetting = value.fields["Typesetting"].readDouble(),
                alignType = value.fields["AlignType"].readDouble(),
                cozeSpacePayload = value.fields["coze_space_payload"].readObject { VideoVolcProxyCozeSpacePayload.fromJson(it) },
            )
        }
    }
}
