/*
 * Holds the entity-info reply as code, message and data, and converts it to and from a BamValue
 * object. When reading, the "data" object is parsed by AdminApiProductEntityInfo.fromJson through
 * readObject. A null input object gives a null response rather than an empty one.
 */
package com.elroren.api.market_product

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject
import com.elroren.api.readString

data class AdminApiGetProductEntityInfoResponse(val code: Double? = null, val message: String? = null, val `data`: AdminApiProductEntityInfo? = null) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject("code" to bamValueOrNull(code), "message" to bamValueOrNull(message), "data" to bamValueOrNull(`data`))

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): AdminApiGetProductEntityInfoResponse? {
            if (json == null) return null
            // Reads back the same three keys that toJson writes.
            return AdminApiGetProductEntityInfoResponse(readDouble(json.fields["code"]), readString(json.fields["message"]), readObject(json.fields["data"]) { AdminApiProductEntityInfo.fromJson(it) })
        }
    }
}
