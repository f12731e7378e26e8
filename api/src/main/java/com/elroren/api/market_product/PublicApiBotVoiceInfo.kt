/*
 * Converts bot voice settings (language code and name, voice name, style and voice-call support)
 * to and from a BamValue object. toJson writes each property under a snake_case key, and the
 * companion fromJson reads those same keys back into a new instance, returning null when given a
 * null object.
 */
package com.elroren.api.market_product

data class PublicApiBotVoiceInfo(
    val id: String? = null,
    val languageCode: String? = null,
    val languageName: String? = null,
    val name: String? = null,
    val styleId: String? = null,
    val isSupportVoiceCall: Boolean? = null,
) : com.elroren.api.BamJsonSerializable {
    override fun toJson(): com.elroren.api.BamValue.ObjectValue {
        // id is a String yet written as an int64 number, and fromJson reads it back through
        // readInt64.
        return com.elroren.api.bamObject(
            "id" to com.elroren.api.bamInt64NumberOrNull(id),
            "language_code" to com.elroren.api.bamValueOrNull(languageCode),
            "language_name" to com.elroren.api.bamValueOrNull(languageName),
            "name" to com.elroren.api.bamValueOrNull(name),
            "style_id" to com.elroren.api.bamValueOrNull(styleId),
            "is_support_voice_call" to com.elroren.api.bamValueOrNull(isSupportVoiceCall),
        )
    }

    companion object {
        fun fromJson(json: com.elroren.api.BamValue.ObjectValue?): PublicApiBotVoiceInfo? {
            return json?.let {
                // Arguments are positional, so their order must follow the constructor's property
                // order; swapping two String reads would compile but put values in the wrong
                // fields.
                PublicApiBotVoiceInfo(
                    com.elroren.api.readInt64(it.fields["id"]),
                    com.elroren.api.readString(it.fields["language_code"]),
                    com.elroren.api.readString(it.fields["language_name"]),
                    com.elroren.api.readString(it.fields["name"]),
                    com.elroren.api.readString(it.fields["style_id"]),
                    com.elroren.api.readBoolean(it.fields["is_support_voice_call"])
                )
            }
        }
    }
}
