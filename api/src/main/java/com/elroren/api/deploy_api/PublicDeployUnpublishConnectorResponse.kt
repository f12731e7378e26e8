/*
 * Models the reply to an unpublish-connector call: a numeric code, a message and a nested
 * PublicDeployUnpublishConnectorData, written and read under the keys "code", "msg" and "data".
 */
package com.elroren.api.deploy_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject
import com.elroren.api.readString

public data class PublicDeployUnpublishConnectorResponse(
    public val code: Double? = null,
    public val msg: String? = null,
    public val data: PublicDeployUnpublishConnectorData? = null,
) : BamJsonSerializable {
    public override fun toJson(): BamValue.ObjectValue = bamObject(
        "code" to bamValueOrNull(code),
        "msg" to bamValueOrNull(msg),
        "data" to bamValueOrNull(data),
    )

    public companion object {
        public fun fromJson(json: BamValue.ObjectValue?): PublicDeployUnpublishConnectorResponse? {
            if (json == null) return null
            // The nested "data" object is decoded by delegating through readObject to
            // PublicDeployUnpublishConnectorData.fromJson, so that class alone defines its shape;
            // code is read as a Double, not an integer.
            return PublicDeployUnpublishConnectorResponse(
                code = readDouble(json.fields["code"]),
                msg = readString(json.fields["msg"]),
                data = readObject(json.fields["data"]) { item -> PublicDeployUnpublishConnectorData.fromJson(item) },
            )
        }
    }
}
