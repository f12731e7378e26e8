package com.elroren.api.deploy_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readString

data class PublicDeployV2CancelDeployHistoryV2Request(
    val appId: String? = null,
    val deployHistoryId: String? = null,
) : BamJsonSerializable {
    /**
     * deploy_history_id is a String here but is written with bamInt64NumberOrNull, unlike app_id;
     * fromJson reads it back with readInt64 and app_id with readString.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "app_id" to bamValueOrNull(appId),
        "deploy_history_id" to bamInt64NumberOrNull(deployHistoryId),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): PublicDeployV2CancelDeployHistoryV2Request? = json?.let {
            PublicDeployV2CancelDeployHistoryV2Request(
                appId = readString(it.fields["app_id"]),
                deployHistoryId = readInt64(it.fields["deploy_history_id"]),
            )
        }
    }
}
