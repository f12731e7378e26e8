/*
 * Carries the workflow mode of a template tag request and converts it to and from a Bam JSON
 * object under the key flow_mode.
 */
package com.elroren.api.developer_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull

public data class DeveloperApiWorkFlowTemplateTagRequest(
    val flowMode: DeveloperApiWorkflowMode? = null,
) : BamJsonSerializable {
    
    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "flow_mode" to bamValueOrNull(this.flowMode),
        )
    }
    
    companion object {
        public fun fromJson(json: BamValue.ObjectValue?): DeveloperApiWorkFlowTemplateTagRequest? {
            if (json == null) return null
            return DeveloperApiWorkFlowTemplateTagRequest(
                flowMode = DeveloperApiWorkflowMode.fromJson(json.fields["flow_mode"]),
            )
        }
    }
}
