/*
 * Holds a list of custom themes together with a numeric code and a message, and converts to and
 * from BamValue objects: toJson writes each property under its key, and fromJson reverses this,
 * decoding every themes element through CustomThemeCustomTheme.fromJson.
 */
package com.elroren.api.news_server_go

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readList
import com.elroren.api.readObject
import com.elroren.api.readString

public data class CustomThemeGetCustomThemeSimpleCardDataResponse(
    public val themes: List<CustomThemeCustomTheme>? = null,
    public val code: Double? = null,
    public val message: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "themes" to bamValueOrNull(themes),
        "code" to bamValueOrNull(code),
        "message" to bamValueOrNull(message),
    )

    public companion object {
        public fun fromJson(json: BamValue.ObjectValue?): CustomThemeGetCustomThemeSimpleCardDataResponse? {
            // A null object gives a null result, not an empty response.
            if (json == null) return null
            return CustomThemeGetCustomThemeSimpleCardDataResponse(themes =
                json.fields["themes"].readList { it.readObject { value -> CustomThemeCustomTheme.fromJson(value) } },
            code = json.fields["code"].readDouble(),
            message = json.fields["message"].readString())
        }
    }
}
