/*
 * Converts one recommended chat query between this data class and a BamValue object. Each
 * camelCase property is paired with a snake_case key, and the same key is used when writing and
 * when reading.
 */
package com.elroren.api.news_server_go

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readString

data class CozeWebChatRecQueryItem(
    val title: String? = null,
    val landingPrompt: String? = null,
    val type: CozeWebChatRecQueryType? = null,
    val extra: String? = null,
    val id: String? = null,
) : BamJsonSerializable {
    /**
     * Every property goes through an OrNull helper, so a null property is handed to that helper
     * rather than skipped here; type is passed as the enum itself.
     */
    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "title" to bamValueOrNull(title),
            "landing_prompt" to bamValueOrNull(landingPrompt),
            "type" to bamValueOrNull(type),
            "extra" to bamValueOrNull(extra),
            "id" to bamInt64NumberOrNull(id),
        )
    }

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): CozeWebChatRecQueryItem? {
            if (json == null) {
                return null
            }

            // A key missing from fields leaves its property null. id is held as a String but read
            // with readInt64 and written with bamInt64NumberOrNull, unlike the plain text fields.
            return CozeWebChatRecQueryItem(
                title = readString(json.fields["title"]),
                landingPrompt = readString(json.fields["landing_prompt"]),
                type = CozeWebChatRecQueryType.fromJson(json.fields["type"]),
                extra = readString(json.fields["extra"]),
                id = readInt64(json.fields["id"]),
            )
        }
    }
}
