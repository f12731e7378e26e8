/*
 * Holds the result of image intent recognition, an intent kind and an API template type string,
 * and maps it to and from a BamValue object under the keys intent and api_template_type.
 */
package com.elroren.api.claw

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
        "intent" to intent.bamValueOrNull(),
        "api_template_type" to apiTemplateType.bamValueOrNull(),
    )

    public companion object {
        public fun fromJson(json: BamValue.ObjectValue?): ImageIntentRecognitionData? =
            json?.let {
                ImageIntentRecognitionData(
                    intent = ImageIntentType.fromJson(json.fields["intent"]),
                    apiTemplateType = json.fields["api_template_type"].readString(),
                )
            }
    }
}
