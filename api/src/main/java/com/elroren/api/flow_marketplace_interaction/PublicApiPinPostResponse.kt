/*
 * Reads and writes a numeric code and a message in a BAM JSON object under the keys code and
 * message.
 */
package com.elroren.api.flow_marketplace_interaction

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readString

data class PublicApiPinPostResponse(
    val code: Double? = null,
    val message: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue =
        bamObject(
            "code" to bamValueOrNull(code),
            "message" to bamValueOrNull(message),
        )
    companion object {
        // Returns null only for a null json. code is read with readDouble, not an int64 reader.
        fun fromJson(json: BamValue.ObjectValue?): PublicApiPinPostResponse? {
            val obj = json ?: return null
            return PublicApiPinPostResponse(
                code = readDouble(obj.fields["code"]),
                message = readString(obj.fields["message"]),
            )
        }
    }
}
