/*
 * Converts eight request properties to and from a BamValue object whose keys are snake_case forms
 * of the property names. toJson and fromJson use the same key strings, so an object written by one
 * is read back by the other. The tags list holds strings, and each bot_tags entry is parsed
 * through BaseTag.fromJson.
 */
package com.elroren.api.news_server_go

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readList
import com.elroren.api.readObject
import com.elroren.api.readString

data class ManagementAddBotRequest(
    val cozeUrl: String? = null,
    val token: String? = null,
    val botType: String? = null,
    val tags: List<String>? = null,
    val backgroundColor: String? = null,
    val botTags: List<BaseTag>? = null,
    val name: String? = null,
    val newIconUrl: String? = null
) : BamJsonSerializable {


    /**
     * Each property goes through bamValueOrNull under its snake_case key; for example,
     * backgroundColor is stored under "background_color". Renaming a key here without changing
     * fromJson would break the round trip.
     */
    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "coze_url" to bamValueOrNull(cozeUrl),
            "token" to bamValueOrNull(token),
            "bot_type" to bamValueOrNull(botType),
            "tags" to bamValueOrNull(tags),
            "background_color" to bamValueOrNull(backgroundColor),
            "bot_tags" to bamValueOrNull(botTags),
            "name" to bamValueOrNull(name),
            "new_icon_url" to bamValueOrNull(newIconUrl)
        )
    }

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): ManagementAddBotRequest? {
            if (json == null) return null
            return ManagementAddBotRequest(
                cozeUrl = json.fields["coze_url"].readString(),
                token = json.fields["token"].readString(),
                botType = json.fields["bot_type"].readString(),
                tags = json.fields["tags"].readList { it.readString() },
                backgroundColor = json.fields["background_color"].readString(),
                botTags = json.fields["bot_tags"].readList { it.readObject {
                    // Each bot_tags element is first read as an object and then passed to
                    // BaseTag.fromJson. The plain tags list instead reads each element directly as
                    // a string.
                    BaseTag.fromJson(it)
                } },
                name = json.fields["name"].readString(),
                newIconUrl = json.fields["new_icon_url"].readString()
            )
        }
    }
}
