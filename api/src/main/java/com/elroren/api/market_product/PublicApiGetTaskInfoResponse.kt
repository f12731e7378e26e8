/*
 * Holds a task info reply whose code, message and data are all scalars; unlike the banner reply,
 * data here is read as a plain string, so no nested fromJson is involved.
 */
package com.elroren.api.market_product

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readString

data class PublicApiGetTaskInfoResponse(
    val code: Double? = null,
    val message: String? = null,
    val data: String? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "code" to bamValueOrNull(this.code),
        "message" to bamValueOrNull(this.message),
        "data" to bamValueOrNull(this.data)
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): PublicApiGetTaskInfoResponse? {
            if (json == null) return null
            // The three values are positional constructor arguments, so their order must stay
            // code, message, data.
            return PublicApiGetTaskInfoResponse(
                readDouble(json.fields["code"]),
                readString(json.fields["message"]),
                readString(json.fields["data"])
            )
        }
    }
}
