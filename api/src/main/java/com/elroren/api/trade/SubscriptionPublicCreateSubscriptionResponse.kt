/*
 * Converts the public.createSubscription response between this data class and a BamValue object
 * under the keys "data", "code" and "message". The nested data object is parsed by
 * SubscriptionCreateSubscription.fromJson.
 */
package com.elroren.api.trade

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject
import com.elroren.api.readString

/**
 * public.createSubscription 的响应。
 * @property data 返回 data.
 * @property code 状态码
 * @property message 状态信息
 */
public data class SubscriptionPublicCreateSubscriptionResponse(val data: SubscriptionCreateSubscription? = null,
        val code: Double? = null, val message: String? = null) : BamJsonSerializable {
    /**
     * code is a Double, so it is written as a number and read back with readDouble.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject("data" to data.bamValueOrNull(), "code" to
            code.bamValueOrNull(), "message" to message.bamValueOrNull())

    public companion object {
        // A null json returns null rather than an empty response. data is passed through
        // readObject to the nested parser.
        public fun fromJson(json: BamValue.ObjectValue?): SubscriptionPublicCreateSubscriptionResponse? = if (json ==
                null) null else
                        SubscriptionPublicCreateSubscriptionResponse(data =
                json.fields["data"].readObject { SubscriptionCreateSubscription.fromJson(it) }, code =
                        json.fields["code"].readDouble(), message = json.fields["message"].readString())
    }
}
