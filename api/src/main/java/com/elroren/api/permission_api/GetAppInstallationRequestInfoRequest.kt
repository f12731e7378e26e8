/*
 * Models the request for app installation request info, an appid plus an environment value, and
 * maps it to and from a BamValue object.
 */
package com.elroren.api.permission_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class GetAppInstallationRequestInfoRequest(
    val appid: String? = null,
    // Serialized under the "x-tt-env" key
    val xTtEnv: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "appid" to appid.bamValueOrNull(),
        "x-tt-env" to xTtEnv.bamValueOrNull(),
    )

    companion object {
        // Returns null for a null json. The keys read here must match the ones toJson writes, or a
        // round trip would lose fields.
        fun fromJson(json: BamValue.ObjectValue?): GetAppInstallationRequestInfoRequest? = json?.let {
            GetAppInstallationRequestInfoRequest(
                appid = it.fields["appid"].readString(),
                xTtEnv = it.fields["x-tt-env"].readString(),
            )
        }
    }
}
