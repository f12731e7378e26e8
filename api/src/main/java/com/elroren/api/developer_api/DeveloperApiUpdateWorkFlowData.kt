/*
 * Describes a workflow's name, url and status as a BamValue object. status is the only field whose
 * parsing is handed to another type, DeveloperApiWorkFlowStatus.
 */
package com.elroren.api.developer_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class DeveloperApiUpdateWorkFlowData(
    val name: String? = null,
    val url: String? = null,
    val status: DeveloperApiWorkFlowStatus? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "name" to bamValueOrNull(name),
        "url" to bamValueOrNull(url),
        "status" to bamValueOrNull(status),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): DeveloperApiUpdateWorkFlowData? = json?.let {
            DeveloperApiUpdateWorkFlowData(
                name = readString(it.fields["name"]),
                url = readString(it.fields["url"]),
                status = DeveloperApiWorkFlowStatus.fromJson(it.fields["status"]),
            )
        }
    }
}
