/*
 * Models the reply to a ready-to-offline check, with a code, a message and a nested
 * ApiCheckModelReadyToOfflineData payload. On the way out, the nested payload is turned into JSON
 * through its own toJson. On the way in, it is rebuilt through that class's fromJson.
 */
package com.elroren.api.integration_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject
import com.elroren.api.readString

data class ApiCheckModelReadyToOfflineResponse(
    val code: Double? = null,
    val msg: String? = null,
    val `data`: ApiCheckModelReadyToOfflineData? = null
) : BamJsonSerializable {
    /**
     * The data field is a BamJsonSerializable, and bamValueOrNull receives it just as it receives
     * the plain code and msg values.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
                "code" to bamValueOrNull(code),
                "msg" to bamValueOrNull(msg),
                "data" to bamValueOrNull(`data`)
            )

    companion object {
        // A null object gives null. Otherwise readObject hands the "data" entry to
        // ApiCheckModelReadyToOfflineData.fromJson, which itself returns null when it is given
        // null.
        fun fromJson(json: BamValue.ObjectValue?): ApiCheckModelReadyToOfflineResponse? {
            if (json == null) return null
            return ApiCheckModelReadyToOfflineResponse(
                    code = readDouble(json.fields["code"]),
                    msg = readString(json.fields["msg"]),
                    `data` = readObject(json.fields["data"]) { v -> ApiCheckModelReadyToOfflineData.fromJson(v) }
                )
        }
    }
}
