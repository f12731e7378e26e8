/*
 * Holds a single id, mapped to and from a JSON object under the key new_deploy_history_id. toJson
 * and fromJson must keep that key the same.
 */
package com.elroren.api.deploy_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.readInt64

/**
 * newDeployHistoryId is held as String, written through bamInt64NumberOrNull and read back with
 * readInt64.
 */
data class PublicDeployRollbackDeployHistoryData(
    val newDeployHistoryId: String? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "new_deploy_history_id" to bamInt64NumberOrNull(newDeployHistoryId)
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): PublicDeployRollbackDeployHistoryData? {
            // A null object yields null. Otherwise the key's value is looked up and passed to
            // readInt64, and an absent key gives that call null.
            if (json == null) return null
            return PublicDeployRollbackDeployHistoryData(
                newDeployHistoryId = readInt64(json.fields["new_deploy_history_id"])
            )
        }
    }
}
