/*
 * Holds one page of developer voice entries and a flag telling whether more pages follow, and
 * converts it to and from the shared BamValue object form under the snake_case keys voices and
 * has_more.
 */
package com.elroren.api.market_product

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readList
import com.elroren.api.readObject

data class PublicApiGetDeveloperVoiceData(
    val voices: List<PublicApiDeveloperVoice>? = null,
    val hasMore: Boolean? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "voices" to bamValueOrNull(voices),
            "has_more" to bamValueOrNull(hasMore),
        )
    }
    companion object {
        fun fromJson(json: BamValue.ObjectValue?): PublicApiGetDeveloperVoiceData? {
            // A null object gives null; otherwise each voices element is read as an object and
            // handed to PublicApiDeveloperVoice.fromJson.
            if (json == null) return null
            return PublicApiGetDeveloperVoiceData(
                readList(json.fields["voices"]) { value ->
                    readObject(value) { item -> PublicApiDeveloperVoice.fromJson(item) }
                },
                readBoolean(json.fields["has_more"]),
            )
        }
    }
}
