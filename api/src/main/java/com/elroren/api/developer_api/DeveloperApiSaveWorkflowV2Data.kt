/*
 * Describes a saved workflow's name, url and status, and moves it to and from a BamValue object.
 * Both directions hand the status field to DeveloperApiWorkFlowStatus.
 */
package com.elroren.api.developer_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class DeveloperApiSaveWorkflowV2Data(
    val name: String? = null,
    val url: String? = null,
    val status: DeveloperApiWorkFlowStatus? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "name" to bamValueOrNull(name),
        "url" to bamValueOrNull(url),
        "status" to bamValueOrNull(status),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): DeveloperApiSaveWorkflowV2Data? =
            if (json === null) {
                null
            } else {
                DeveloperApiSaveWorkflowV2Data(
                    name = readString(json.fields["name"]),
                    url = readString(json.fields["url"]),
                    status = DeveloperApiWorkFlowStatus.fromJson(json.fields["status"]),
                )
            }
    }
}
