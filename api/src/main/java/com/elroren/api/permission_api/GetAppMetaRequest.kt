/*
 * Models the app meta request, an appid plus an environment value, and maps it to and from a
 * BamValue object with the same keys in both directions.
 */
package com.elroren.api.permission_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class GetAppMetaRequest(
    val appid: String? = null,
    // Serialized under the "x-tt-env" key
    val xTtEnv: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "appid" to appid.bamValueOrNull(),
        "x-tt-env" to xTtEnv.bamValueOrNull(),
    )

    companion object {
        // A null json yields null rather than an empty request.
        fun fromJson(json: BamValue.ObjectValue?): GetAppMetaRequest? = json?.let {
            GetAppMetaRequest(
                appid = it.fields["appid"].readString(),
                xTtEnv = it.fields["x-tt-env"].readString(),
            )
        }
    }
}
