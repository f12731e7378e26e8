/*
 * Carries only the code and msg of an unpublish-connector reply, with the same keys and read
 * functions as PublicDeployUnpublishConnectorResponse but no data field.
 */
package com.elroren.api.deploy_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readString

public data class PublicDeployUnpublishConnectorResult(
    public val code: Double? = null,
    public val msg: String? = null,
) : BamJsonSerializable {
    public override fun toJson(): BamValue.ObjectValue = bamObject(
        "code" to bamValueOrNull(code),
        "msg" to bamValueOrNull(msg),
    )

    public companion object {
        public fun fromJson(json: BamValue.ObjectValue?): PublicDeployUnpublishConnectorResult? {
            if (json == null) return null
            // Returns null only when json is null; an absent key leaves its lookup null before
            // readDouble or readString sees it.
            return PublicDeployUnpublishConnectorResult(
                code = readDouble(json.fields["code"]),
                msg = readString(json.fields["msg"]),
            )
        }
    }
}
