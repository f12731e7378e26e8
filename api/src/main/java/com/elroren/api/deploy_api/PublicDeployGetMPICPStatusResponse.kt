/*
 * Models the reply to an MPICP status request, with a numeric code held as a Double, a message and
 * a nested data object, each mapped to and from a BamValue object under its own key.
 */
package com.elroren.api.deploy_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject
import com.elroren.api.readString

public data class PublicDeployGetMPICPStatusResponse(
    public val code: Double? = null,
    public val msg: String? = null,
    public val data: PublicDeployGetMPICPStatusData? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "code" to code.bamValueOrNull(),
        "msg" to msg.bamValueOrNull(),
        "data" to data.bamValueOrNull(),
    )

    public companion object {
        public fun fromJson(json: BamValue.ObjectValue?): PublicDeployGetMPICPStatusResponse? {
            // Null input returns null.
            if (json == null) return null
            // The nested data field is decoded by passing its object through readObject to
            // PublicDeployGetMPICPStatusData.fromJson.
            return PublicDeployGetMPICPStatusResponse(
                code = json.fields["code"].readDouble(),
                msg = json.fields["msg"].readString(),
                data = json.fields["data"].readObject { PublicDeployGetMPICPStatusData.fromJson(it) },
            )
        }
    }
}
