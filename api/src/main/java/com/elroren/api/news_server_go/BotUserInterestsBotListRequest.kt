/*
 * Models a request that carries no fields. toJson returns an empty object, and fromJson never
 * looks inside the object it is given.
 */
package com.elroren.api.news_server_go

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue

class BotUserInterestsBotListRequest : BamJsonSerializable {

    override fun toJson(): BamValue.ObjectValue = BamValue.ObjectValue(emptyMap())

    companion object {
        // Any non-null object, even one with keys, gives a new instance. Only null gives null.
        fun fromJson(json: BamValue.ObjectValue?): BotUserInterestsBotListRequest? {
            if (json == null) {
                return null
            }
            return BotUserInterestsBotListRequest()
        }
    }
}
