/*
 * Carries the code and message of an update-task reply and converts them to and from a BamValue
 * object under the keys code and message.
 */
package com.elroren.api.flow_marketplace_incentive

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readString

data class ApiUpdateTaskResponse(
    val code: Double? = null,
    val message: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "code" to bamValueOrNull(code),
        "message" to bamValueOrNull(message),
    )

    companion object {
        // A null object gives a null response; code is read with readDouble to match its Double
        // type.
        fun fromJson(json: BamValue.ObjectValue?): ApiUpdateTaskResponse? = json?.let {
            ApiUpdateTaskResponse(
                code = readDouble(it.fields["code"]),
                message = readString(it.fields["message"]),
            )
        }
    }
}
