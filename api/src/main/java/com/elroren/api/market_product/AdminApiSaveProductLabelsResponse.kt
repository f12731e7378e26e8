/*
 * Holds the reply to a label save, a numeric code and a message, mapped to and from a BamValue
 * object under the keys code and message.
 */
package com.elroren.api.market_product

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readString

data class AdminApiSaveProductLabelsResponse(val code: Double? = null, val message: String? = null) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject("code" to bamValueOrNull(code), "message" to bamValueOrNull(message))

    companion object {
        // A null json gives null. An absent key passes null into readDouble or readString.
        fun fromJson(json: BamValue.ObjectValue?): AdminApiSaveProductLabelsResponse? = json?.let { AdminApiSaveProductLabelsResponse(code = readDouble(it.fields["code"]), message = readString(it.fields["message"])) }
    }
}
