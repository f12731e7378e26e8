/*
 * Converts a daily-report podcast detail reply between a BamValue object and typed fields: a
 * nested podcast product, a cache key, a numeric code and a message. toJson writes each property
 * under the snake_case key that fromJson reads it from. The nested product is built by handing its
 * object to CozeEventPodcastProduct.fromJson.
 */
package com.elroren.api.news_server_go

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject
import com.elroren.api.readString

public data class CozeEventGetDailyReportPodcastDetailResponse(
    public val podcastProduct: CozeEventPodcastProduct? = null,
    public val cacheKey: String? = null,
    public val code: Double? = null,
    public val message: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "podcast_product" to podcastProduct.bamValueOrNull(),
        "cache_key" to cacheKey.bamValueOrNull(),
        "code" to code.bamValueOrNull(),
        "message" to message.bamValueOrNull(),
    )

    public companion object {
        public fun fromJson(json: BamValue.ObjectValue?): CozeEventGetDailyReportPodcastDetailResponse? = json?.let { value ->
            CozeEventGetDailyReportPodcastDetailResponse(
                podcastProduct = value.fields["podcast_product"].readObject(CozeEventPodcastProduct::fromJson),
                cacheKey = value.fields["cache_key"].readString(),
                code = value.fields["code"].readDouble(),
                message = value.fields["message"].readString(),
            )
        }
    }
}
