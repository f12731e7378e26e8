/*
 * Maps a request naming a workflow and its parameters to and from a BamValue object, under the
 * keys workflow_id and parameters.
 */
package com.elroren.api.news_server_go

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class CozeInternalRunWorkflowRequest(

    val workflowId: String? = null,

    val parameters: String? = null,

) : BamJsonSerializable {
    /**
     * Parameters are a single string, not a nested object. toJson writes it as it is and fromJson
     * reads it back with readString, so any structure inside it is left to the caller to build and
     * parse.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "workflow_id" to bamValueOrNull(workflowId),

        "parameters" to bamValueOrNull(parameters),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): CozeInternalRunWorkflowRequest? {
            if (json == null) return null
            return CozeInternalRunWorkflowRequest(
                workflowId = json.fields["workflow_id"].readString(),

                parameters = json.fields["parameters"].readString(),
            )
        }
    }
}
