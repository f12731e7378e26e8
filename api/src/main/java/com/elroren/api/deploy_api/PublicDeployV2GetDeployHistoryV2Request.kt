/*
 * Names an app and one deploy history entry for a deploy history request, and converts them to and
 * from BamValue objects. toJson and fromJson use the same two keys.
 */
package com.elroren.api.deploy_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readString

/**
 * Both fields default to null, so a request can be built with no arguments at all.
 */
data class PublicDeployV2GetDeployHistoryV2Request(
    val appId: String? = null,
    val deployHistoryId: String? = null,
) : BamJsonSerializable {
    /**
     * Only deploy_history_id goes through bamInt64NumberOrNull; fromJson reads it back with
     * readInt64, so the Kotlin field stays a String.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "app_id" to appId.bamValueOrNull(),
        "deploy_history_id" to deployHistoryId.bamInt64NumberOrNull(),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?) = json?.run {
            PublicDeployV2GetDeployHistoryV2Request(
                appId = fields["app_id"].readString(),
                deployHistoryId = fields["deploy_history_id"].readInt64(),
            )
        }
    }
}
