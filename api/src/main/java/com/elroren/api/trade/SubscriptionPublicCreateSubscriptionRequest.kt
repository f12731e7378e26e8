/*
 * Converts the public.createSubscription request parameters between this data class and a BamValue
 * object. Body fields use snake_case keys. cookie and ttAgwClientIp are stored under the header
 * names "Cookie" and "Tt-Agw-Client-Ip". goodsId is a String in Kotlin but is written as an int64
 * number and read back with readInt64. sourceType is passed to CommonTradeSourceType when reading.
 */
package com.elroren.api.trade

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readString

/**
 * public.createSubscription 的请求参数。
 * @property goodsId 订阅商品 id
 * @property preSubscriptionId 预订阅 id
 * @property channel 渠道
 * @property sourceType 来源类型
 * @property sourceId 对应来源 id
 * @property cookie Cookie 请求头
 * @property ttAgwClientIp Tt-Agw-Client-Ip 请求头
 */
public data class SubscriptionPublicCreateSubscriptionRequest(val goodsId: String? = null, val preSubscriptionId: String?
        = null, val channel: String? = null, val sourceType: CommonTradeSourceType? = null, val sourceId: String? =
        null, val cookie: String? = null, val ttAgwClientIp: String? = null) : BamJsonSerializable {
    /**
     * Only goodsId goes through bamInt64NumberOrNull instead of bamValueOrNull, so its wire form
     * is numeric while the property stays a String.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject("goods_id" to goodsId.bamInt64NumberOrNull(),
            "pre_subscription_id" to preSubscriptionId.bamValueOrNull(), "channel" to channel.bamValueOrNull(),
            "source_type" to sourceType.bamValueOrNull(), "source_id" to sourceId.bamValueOrNull(), "Cookie" to
            cookie.bamValueOrNull(), "Tt-Agw-Client-Ip" to ttAgwClientIp.bamValueOrNull())

    public companion object {
        // Each key read must match what toJson writes, including the capitalised header keys. A
        // null json returns null.
        public fun fromJson(json: BamValue.ObjectValue?): SubscriptionPublicCreateSubscriptionRequest? = if (json ==
                null) null else
                        SubscriptionPublicCreateSubscriptionRequest(goodsId = json.fields["goods_id"].readInt64(),
            preSubscriptionId = json.fields["pre_subscription_id"].readString(), channel =
                    json.fields["channel"].readString(), sourceType = CommonTradeSourceType.fromJson(json.fields["source_type"]),
            sourceId = json.fields["source_id"].readString(), cookie = json.fields["Cookie"].readString(),
            ttAgwClientIp = json.fields["Tt-Agw-Client-Ip"].readString())
    }
}
