/*
 * Models a reply envelope of a numeric code, message text and a nested PublicApiGetImageURLData,
 * converting between it and a BAM object. toJson writes all three keys through bamValueOrNull, and
 * fromJson reads them back, handing the nested object to PublicApiGetImageURLData.fromJson.
 */
package com.elroren.api.market_product

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue.ObjectValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject
import com.elroren.api.readString

data class PublicApiGetImageURLResponse(
    val code: Double? = null,
    val message: String? = null,
    val data: PublicApiGetImageURLData? = null,
) : BamJsonSerializable {
    override fun toJson(): ObjectValue = bamObject(
        "code" to bamValueOrNull(code),
        "message" to bamValueOrNull(message),
        "data" to bamValueOrNull(data),
    )

    companion object {
        fun fromJson(json: ObjectValue?): PublicApiGetImageURLResponse? {
            return json?.let {
                // readObject is given the nested parser as a function reference, so the shape of
                // "data" is read by PublicApiGetImageURLData itself.
                PublicApiGetImageURLResponse(
                    code = readDouble(it.fields["code"]),
                    message = readString(it.fields["message"]),
                    data = readObject(it.fields["data"], PublicApiGetImageURLData.Companion::fromJson),
                )
            }
        }
    }
}
