/*
 * Request parameters for listing the models available to an agent, converted to and from a BAM
 * object keyed by snake_case names. Each of the four fields is optional. toJson and fromJson share
 * the key strings, so a renamed key has to be changed in both places.
 */
package com.elroren.api.build_agent_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readDouble
import com.elroren.api.readString

data class AgentGetModelListRequest(
    val projectId: String? = null,
    val projectType: Double? = null,
    val spaceId: String? = null,
    val includeInaccessibleModels: Boolean? = null
) : BamJsonSerializable {

    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "project_id" to projectId.bamValueOrNull(),
            "project_type" to projectType.bamValueOrNull(),
            "space_id" to spaceId.bamValueOrNull(),
            "include_inaccessible_models" to includeInaccessibleModels.bamValueOrNull()
        )
    }

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): AgentGetModelListRequest? {
            return json?.let {
                AgentGetModelListRequest(
                    projectId = it.fields["project_id"].readString(),
                    projectType = it.fields["project_type"].readDouble(),
                    spaceId = it.fields["space_id"].readString(),
                    includeInaccessibleModels = it.fields["include_inaccessible_models"].readBoolean()
                )
            }
        }
    }
}
