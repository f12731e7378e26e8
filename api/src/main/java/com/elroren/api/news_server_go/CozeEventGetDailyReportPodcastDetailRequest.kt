/*
 * Carries one optional cache key for a podcast-detail request and converts it to and from a
 * BamValue object. The key is stored under "cache_key".
 */
package com.elroren.api.news_server_go

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

public data class CozeEventGetDailyReportPodcastDetailRequest(
    public val cacheKey: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "cache_key" to cacheKey.bamValueOrNull(),
    )

    public companion object {
        // A null object gives null, not an empty request. Otherwise the cache key is read from the
        // "cache_key" field, the same key toJson writes.
        public fun fromJson(json: BamValue.ObjectValue?): CozeEventGetDailyReportPodcastDetailRequest? = json?.let { value ->
            CozeEventGetDailyReportPodcastDetailRequest(
                cacheKey = value.fields["cache_key"].readString(),
            )
        }
    }
}
