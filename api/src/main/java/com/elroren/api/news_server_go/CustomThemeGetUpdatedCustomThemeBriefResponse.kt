/*
 * Holds a list of theme briefs together with a numeric code and a message, and converts to and
 * from BamValue objects. fromJson passes every themes element to CustomThemeThemeBrief.fromJson,
 * which in turn decodes each brief's content entries, so one call decodes the whole nested
 * structure.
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

public data class CustomThemeGetUpdatedCustomThemeBriefResponse(
    public val themes: List<CustomThemeThemeBrief>? = null,
    public val code: Double? = null,
    public val message: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "themes" to bamValueOrNull(themes),
        "code" to bamValueOrNull(code),
        "message" to bamValueOrNull(message),
    )

    public companion object {
        public fun fromJson(json: BamValue.ObjectValue?): CustomThemeGetUpdatedCustomThemeBriefResponse? {
            // A null object gives a null result; otherwise each of the three keys is read from
            // fields on its own.
            if (json == null) return null
            return CustomThemeGetUpdatedCustomThemeBriefResponse(themes =
                json.fields["themes"].readList { it.readObject { value -> CustomThemeThemeBrief.fromJson(value) } },
            code = json.fields["code"].readDouble(),
            message = json.fields["message"].readString())
        }
    }
}
