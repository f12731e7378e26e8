/*
 * Wraps a single app_id for a deploy count request and converts it to and from a BamValue object
 * under that one key.
 */
package com.elroren.api.deploy_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class PublicDeployV2GetDeployCountV2Request(
    val appId: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "app_id" to appId.bamValueOrNull(),
    )

    companion object {
        // A null json returns null instead of a request.
        fun fromJson(json: BamValue.ObjectValue?) = json?.run {
            PublicDeployV2GetDeployCountV2Request(
                appId = fields["app_id"].readString(),
            )
        }
    }
}
