/*
 * Wraps the image-URL reply as a status code, a message and a data object, and converts it to and
 * from a BamValue object. The data key is decoded by AdminApiGetImgURLData.fromJson, so a
 * successful reply yields its url through data.
 */
package com.elroren.api.flow_marketplace_interaction

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject
import com.elroren.api.readString

data class AdminApiGetImgURLResponse(
    val code: Double? = null,
    val message: String? = null,
    val data: AdminApiGetImgURLData? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "code" to bamValueOrNull(code),
        "message" to bamValueOrNull(message),
        "data" to bamValueOrNull(data),
    )

    companion object {
        // A null json gives null. The keys read here are the same ones toJson writes, and code is
        // typed as Double, so a status of 0 is held as 0.0.
        fun fromJson(json: BamValue.ObjectValue?): AdminApiGetImgURLResponse? = json?.let {
            AdminApiGetImgURLResponse(
                    readDouble(it.fields["code"]),
                    readString(it.fields["message"]),
                    readObject(it.fields["data"]) { value -> AdminApiGetImgURLData.fromJson(value) },
            )
        }
    }
}
