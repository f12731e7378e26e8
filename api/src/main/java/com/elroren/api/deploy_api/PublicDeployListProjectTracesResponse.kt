/*
 * Wraps a trace listing reply as a code, a message and a nested PublicDeployListProjectTracesData,
 * mapped to and from a JSON object. fromJson passes the data field to
 * PublicDeployListProjectTracesData.fromJson, so the page contents are decoded one level down.
 */
package com.elroren.api.deploy_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject
import com.elroren.api.readString

public data class PublicDeployListProjectTracesResponse(
    public val code: Double? = null,
    public val msg: String? = null,
    public val data: PublicDeployListProjectTracesData? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "code" to code.bamValueOrNull(),
        "msg" to msg.bamValueOrNull(),
        "data" to data.bamValueOrNull(),
    )

    public companion object {
        public fun fromJson(json: BamValue.ObjectValue?): PublicDeployListProjectTracesResponse? {
            if (json == null) return null
            // code is read as a Double, so a numeric code of 0 comes back as 0.0.
            return PublicDeployListProjectTracesResponse(
                code = json.fields["code"].readDouble(),
                msg = json.fields["msg"].readString(),
                data = json.fields["data"].readObject(PublicDeployListProjectTracesData::fromJson),
            )
        }
    }
}
