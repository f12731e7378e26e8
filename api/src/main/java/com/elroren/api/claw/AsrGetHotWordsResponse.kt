/*
 * Wraps an optional AsrHotWords value under the "hot_words" key and hands the nested object to
 * AsrHotWords for both writing and reading.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readObject

public data class AsrGetHotWordsResponse(
    public val hotWords: AsrHotWords? = null,
) : BamJsonSerializable {

    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "hot_words" to bamValueOrNull(hotWords),
        )
    }

    public companion object {
        public fun fromJson(json: BamValue.ObjectValue?): AsrGetHotWordsResponse? {
            if (json == null) return null
            // readObject passes the nested value to AsrHotWords.fromJson, so the key names inside
            // hot_words are decided there, not here.
            return AsrGetHotWordsResponse(
                hotWords = readObject(json.fields["hot_words"]) { AsrHotWords.fromJson(it) },
            )
        }
    }
}
