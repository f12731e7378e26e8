/*
 * Carries the optional app id and name for updating a deploy application. toJson writes them to a
 * BamValue object under app_id and name, and fromJson reads the same two keys back.
 */
package com.elroren.api.deploy_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

public data class PublicDeployV2UpdateDeployApplicationV2Request(
    val appId: String? = null,
    val name: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "app_id" to bamValueOrNull(appId),
            "name" to bamValueOrNull(name),
        )
    }
    public companion object {
        public fun fromJson(json: BamValue.ObjectValue?): PublicDeployV2UpdateDeployApplicationV2Request? {
            // A null object gives a null request. Any other object, even one with neither key,
            // gives a request whose fields come from readString.
            if (json == null) return null
            return PublicDeployV2UpdateDeployApplicationV2Request(
                appId = readString(json.fields["app_id"]),
                name = readString(json.fields["name"]),
            )
        }
    }
}
