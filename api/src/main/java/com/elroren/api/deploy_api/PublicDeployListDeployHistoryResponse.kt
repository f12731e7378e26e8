/*
 * Carries the reply to a deploy history listing: a numeric code, a message and a nested
 * PublicDeployListDeployHistoryData, converted to and from a BamValue object. toJson writes the
 * three fields under the keys code, msg and data. fromJson reads the same keys back and hands the
 * data object to PublicDeployListDeployHistoryData.fromJson.
 */
package com.elroren.api.deploy_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject
import com.elroren.api.readString

public data class PublicDeployListDeployHistoryResponse(
    public val code: Double? = null,
    public val msg: String? = null,
    public val `data`: PublicDeployListDeployHistoryData? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "code" to bamValueOrNull(code),
        "msg" to bamValueOrNull(msg),
        "data" to bamValueOrNull(`data`),
    )

    public companion object {
        // A null json gives null, not a response with empty fields.
        public fun fromJson(json: BamValue.ObjectValue?): PublicDeployListDeployHistoryResponse? = json?.let {
            PublicDeployListDeployHistoryResponse(
                code = readDouble(it.fields["code"]),
                msg = readString(it.fields["msg"]),
                `data` = readObject(it.fields["data"]) { nested -> PublicDeployListDeployHistoryData.fromJson(nested) },
            )
        }
    }
}
