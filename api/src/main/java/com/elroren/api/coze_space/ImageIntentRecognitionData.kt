/*
 * Pairs a recognised intent with an API template type string and converts both to and from a JSON
 * object keyed "intent" and "api_template_type".
 */
package com.elroren.api.coze_space

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

public data class ImageIntentRecognitionData(
    val intent: ImageIntentType? = null,
    val apiTemplateType: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "intent" to bamValueOrNull(intent),
        "api_template_type" to bamValueOrNull(apiTemplateType),
    )

    public companion object {
        // A null object gives null. The intent is resolved through ImageIntentType.fromJson, and
        // the template type stays a plain string read by readString.
        public fun fromJson(json: BamValue.ObjectValue?): ImageIntentRecognitionData? = json?.let {
            ImageIntentRecognitionData(
                intent = ImageIntentType.fromJson(json.fields["intent"]),
                apiTemplateType = readString(json.fields["api_template_type"]),
            )
        }
    }
}
