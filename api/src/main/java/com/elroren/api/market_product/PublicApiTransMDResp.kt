/*
 * Models a response envelope with a numeric code, a message and a nested PublicApiTransMDData
 * payload, each converted to and from a BamValue object.
 */
package com.elroren.api.market_product

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject
import com.elroren.api.readString

data class PublicApiTransMDResp(
    val code: Double? = null,
    val message: String? = null,
    val data: PublicApiTransMDData? = null
) : BamJsonSerializable {
    override fun toJson() = bamObject(
        "code" to bamValueOrNull(code),
        "message" to bamValueOrNull(message),
        "data" to bamValueOrNull(data)
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?) = json?.let {
            PublicApiTransMDResp(
                readDouble(it.fields["code"]),
                readString(it.fields["message"]),
                readObject(it.fields["data"]) { obj -> PublicApiTransMDData.fromJson(obj) }
            )
        }
    }
}
