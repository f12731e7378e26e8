/*
 * Holds the list of projects tied to one computer and converts it to and from a BamValue object
 * under the project_list key.
 */
package com.elroren.api.deploy_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readList
import com.elroren.api.readObject

data class PublicDeployListProjectByComputerData(
    val projectList: List<PublicDeployComputerProjectInfo>? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "project_list" to bamValueOrNull(projectList)
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): PublicDeployListProjectByComputerData? {
            json ?: return null
            return PublicDeployListProjectByComputerData(
                projectList = readList(json.fields["project_list"]) { value -> value.let { readObject(it) { PublicDeployComputerProjectInfo.fromJson(it) } } }
            )
        }
    }
}
