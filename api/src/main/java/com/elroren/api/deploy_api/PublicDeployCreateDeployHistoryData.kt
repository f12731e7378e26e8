package com.elroren.api.deploy_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.readInt64

data class PublicDeployCreateDeployHistoryData(
    val deployHistoryId: String? = null,
    val prevDeployHistoryId: String? = null,
) : BamJsonSerializable {
    /**
     * Both IDs are held as String but are written through the int64 number helper, not as plain
     * string values.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "deploy_history_id" to bamInt64NumberOrNull(deployHistoryId),
        "prev_deploy_history_id" to bamInt64NumberOrNull(prevDeployHistoryId),
    )

    companion object {
        // The same keys are read back with readInt64, so the IDs stay text on the Kotlin side. A
        // null object gives null.
        fun fromJson(json: BamValue.ObjectValue?): PublicDeployCreateDeployHistoryData? = json?.let {
            PublicDeployCreateDeployHistoryData(
                deployHistoryId = readInt64(json.fields["deploy_history_id"]),
                prevDeployHistoryId = readInt64(json.fields["prev_deploy_history_id"]),
            )
        }
    }
}
