/*
 * Pairs a stage label with its status for one deploy stage and carries both through a BamValue
 * object under stage_label and status.
 */
package com.elroren.api.deploy_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull

data class PublicDeployDeployStage(
    val stageLabel: CommonDeployDeployStageLabel? = null,
    val status: CommonDeployDeployStatus? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "stage_label" to bamValueOrNull(stageLabel),
            "status" to bamValueOrNull(status),
        )
    }

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): PublicDeployDeployStage? {
            if (json == null) return null
            // Each field is handed to its own enum type's fromJson, and the stage is built from
            // whatever those two calls return.
            return PublicDeployDeployStage(
                stageLabel = CommonDeployDeployStageLabel.fromJson(json.fields["stage_label"]),
                status = CommonDeployDeployStatus.fromJson(json.fields["status"]),
            )
        }
    }
}
