/*
 * Maps one track element of a video proxy payload between a JSON object model and a Kotlin data
 * class. toJson writes each property under a fixed key, and fromJson reads the same keys back,
 * handing nested objects to the fromJson of their own types. The two key lists must stay in step:
 * a key renamed on only one side leaves that field unset when data written by one side is read by
 * the other.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readList
import com.elroren.api.readObject
import com.elroren.api.readString

/**
 * Every property is nullable and defaults to null, so an element can be built with any subset of
 * fields. All numeric fields, including typesetting and alignType, are held as Double.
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
    val value: String? = null,
    val valueType: String? = null,
) : BamJsonSerializable {
    /**
     * Most keys are PascalCase ("ID" for iD), but the last three use lowercase snake_case
     * ("coze_space_payload", "value", "value_type"). Every property is passed through
     * bamValueOrNull, including nested objects and lists.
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
        "value" to value.bamValueOrNull(),
        "value_type" to valueType.bamValueOrNull(),
    )

    companion object {
        // A null input returns null at once, without reading any field. Each field lookup result
        // goes straight to its reader, so an absent key reaches the reader in the same way as any
        // other value.
        fun fromJson(json: BamValue.ObjectValue?): VideoVolcProxyTrackElement? = json?.let {
            // UserData and coze_space_payload are read as single objects. Extra is read as a list,
            // and each element is turned into an object through VideoVolcProxyExtraInfo.fromJson.
            // TargetTime elements are read one at a time as Double.
            VideoVolcProxyTrackElement(
                iD = json.fields["ID"].readString(),
                type = json.fields["Type"].readString(),
                source = json.fields["Source"].readString(),
                userData = json.fields["UserData"].readObject { VideoVolcProxyUserData.fromJson(it) },
                targetTime = json.fields["TargetTime"].readList { it.readDouble() },
                extra = json.fields["Extra"].readList { element -> element.readObject { VideoVolcProxyExtraInfo.fromJson(it) } },
                text = json.fields["Text"].readString(),
                textRes = json.fields["TextRes"].readString(),
                fontType = json.fields["FontType"].readString(),
                fontSize = json.fields["FontSize"].readDouble(),
                fontColor = json.fields["FontColor"].readString(),
                backgroundColor = json.fields["BackgroundColor"].readString(),
                backgroundBorderSize = json.fields["BackgroundBorderSize"].readDouble(),
                borderColor = json.fields["BorderColor"].readString(),
                borderWidth = json.fields["BorderWidth"].readDouble(),
                lineMaxWidth = json.fields["LineMaxWidth"].readDouble(),
                typesetting = json.fields["Typesetting"].readDouble(),
                alignType = json.fields["AlignType"].readDouble(),
                cozeSpacePayload = json.fields["coze_space_payload"].readObject { VideoVolcProxyCozeSpacePayload.fromJson(it) },
                value = json.fields["value"].readString(),
                valueType = json.fields["value_type"].readString(),
            )
        }
    }
}
