/*
 * Holds the reply to a user product count query, a numeric code, a message and a nested data
 * object, and maps it to and from a BamValue object.
 */
package com.elroren.api.market_product

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject
import com.elroren.api.readString

data class PublicApiGetUserProductCountResponse(
    val code: Double? = null,
    val message: String? = null,
    val data: PublicApiGetUserProductCountData? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "code" to code.bamValueOrNull(),
            "message" to message.bamValueOrNull(),
            "data" to data.bamValueOrNull(),
        )
    }

    companion object {
        /**
         * A null object gives a null response. code is read as a Double, and data goes through
         * readObject so that PublicApiGetUserProductCountData.fromJson parses its fields.
         */
        fun fromJson(json: BamValue.ObjectValue?): PublicApiGetUserProductCountResponse? {
            if (json == null) return null
            return PublicApiGetUserProductCountResponse(
                code = json.fields["code"].readDouble(),
                message = json.fields["message"].readString(),
                data = json.fields["data"].readObject { PublicApiGetUserProductCountData.fromJson(it) },
            )
        }
    }
}
