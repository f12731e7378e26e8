/*
 * Carries a theme config reply as a JSON object. toJson writes each property under its snake_case
 * key through bamValueOrNull, and fromJson reads the same keys back, so the two key lists must
 * stay matched.
 */
package com.elroren.api.news_server_go

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readList
import com.elroren.api.readString

data class CustomThemeCustomThemeConfigResponse(
    val themeExamples: List<String?>? = null,
    val code: Double? = null,
    val message: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject("theme_examples" to bamValueOrNull(themeExamples), "code" to bamValueOrNull(code), "message" to bamValueOrNull(message))
    companion object {
    fun fromJson(json: BamValue.ObjectValue?): CustomThemeCustomThemeConfigResponse? {
        if (json == null) return null
        // readList hands each list element to readString on its own, which is why the list type
        // allows null entries.
        return CustomThemeCustomThemeConfigResponse(themeExamples = readList(json.fields["theme_examples"]) { value -> readString(value) }, code = readDouble(json.fields["code"]), message = readString(json.fields["message"]))
    }
    }
}
