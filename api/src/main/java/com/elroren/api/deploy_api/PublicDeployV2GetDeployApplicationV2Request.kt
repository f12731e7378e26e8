/*
 * Wraps one application id for a deploy application request and converts it to and from a BamValue
 * object under the key app_id.
 */
package com.elroren.api.deploy_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class PublicDeployV2GetDeployApplicationV2Request(
    val appId: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue =
        bamObject(
            "app_id" to bamValueOrNull(appId),
        )

    companion object {
        // A null object returns null, not an instance whose appId is null.
        fun fromJson(json: BamValue.ObjectValue?): PublicDeployV2GetDeployApplicationV2Request? {
            if (json == null) {
                return null
            }
            return PublicDeployV2GetDeployApplicationV2Request(
                appId = readString(json.fields["app_id"]),
            )
        }
    }
}
