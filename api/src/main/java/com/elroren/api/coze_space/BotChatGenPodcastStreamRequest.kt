/*
 * Wraps the cache key that a podcast stream request sends, mapped to and from a JSON object under
 * cache_key.
 */
package com.elroren.api.coze_space

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

public data class BotChatGenPodcastStreamRequest(
    public val cacheKey: String? = null
) : BamJsonSerializable {
    public override fun toJson(): BamValue.ObjectValue = bamObject(
        "cache_key" to cacheKey.bamValueOrNull()
    )

    public companion object {
        // Returns null for a null object; otherwise builds the request from whatever readString
        // gives for cache_key.
        public fun fromJson(json: BamValue.ObjectValue?): BotChatGenPodcastStreamRequest? {
            if (json == null) {
                return null
            }
            val fields = json.fields
            return BotChatGenPodcastStreamRequest(
                cacheKey = fields["cache_key"].readString()
            )
        }
    }
}
