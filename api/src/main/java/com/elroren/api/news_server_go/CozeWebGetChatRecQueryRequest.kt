/*
 * Request holding only an optional num, converted to and from a BamValue object under the key num.
 */
package com.elroren.api.news_server_go

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble

data class CozeWebGetChatRecQueryRequest(
    val num: Double? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "num" to bamValueOrNull(num),
        )
    }

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): CozeWebGetChatRecQueryRequest? {
            if (json == null) {
                return null
            }

            return CozeWebGetChatRecQueryRequest(
                num = readDouble(json.fields["num"]),
            )
        }
    }
}
