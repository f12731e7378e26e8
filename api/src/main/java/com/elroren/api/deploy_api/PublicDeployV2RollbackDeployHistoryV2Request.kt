package com.elroren.api.deploy_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readInt64
import com.elroren.api.readString

data class PublicDeployV2RollbackDeployHistoryV2Request(
    val appId: String? = null,
    val targetDeployHistoryId: String? = null,
    val rollbackDatabase: Boolean? = null,
) : BamJsonSerializable {
    /**
     * target_deploy_history_id is held as a String but written with bamInt64NumberOrNull, unlike
     * the other fields. fromJson reads it back with readInt64, so changing either side alone
     * breaks the round trip.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "app_id" to bamValueOrNull(appId),
        "target_deploy_history_id" to bamInt64NumberOrNull(targetDeployHistoryId),
        "rollback_database" to bamValueOrNull(rollbackDatabase),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): PublicDeployV2RollbackDeployHistoryV2Request? {
            json ?: return null
            return PublicDeployV2RollbackDeployHistoryV2Request(
                appId = readString(json.fields["app_id"]),
                targetDeployHistoryId = readInt64(json.fields["target_deploy_history_id"]),
                rollbackDatabase = readBoolean(json.fields["rollback_database"]),
            )
        }
    }
}
