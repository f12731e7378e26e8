/*
 * Wraps the id of a custom theme to unfollow as a single-key BamValue object, and fromJson reads
 * it back from the same id key.
 */
package com.elroren.api.news_server_go

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

public data class CustomThemeUnfollowCustomThemeRequest(
    public val id: String? = null,
) : BamJsonSerializable {
    /**
     * Unlike CustomThemeThemeBrief.id, this id is written and read as a plain string value.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "id" to bamValueOrNull(id),
    )

    public companion object {
        public fun fromJson(json: BamValue.ObjectValue?): CustomThemeUnfollowCustomThemeRequest? {
            if (json == null) return null
            return CustomThemeUnfollowCustomThemeRequest(id = json.fields["id"].readString())
        }
    }
}
