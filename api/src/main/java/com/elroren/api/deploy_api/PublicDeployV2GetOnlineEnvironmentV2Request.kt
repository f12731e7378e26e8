/*
 * Holds an optional app ID for an online-environment query, and maps it to and from the object
 * value tree under the key "app_id".
 */
package com.elroren.api.deploy_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class PublicDeployV2GetOnlineEnvironmentV2Request(
    val appId: String? = null,
) : BamJsonSerializable {
    override fun toJson() = bamObject(
        "app_id" to bamValueOrNull(appId),
    )

    companion object {
        // A null object gives null, while an object without "app_id" gives a request whose appId
        // is left null.
        fun fromJson(json: BamValue.ObjectValue?): PublicDeployV2GetOnlineEnvironmentV2Request? =
            if (json == null) null else
                PublicDeployV2GetOnlineEnvironmentV2Request(
                    appId = readString(json.fields["app_id"]),
                )
    }
}
