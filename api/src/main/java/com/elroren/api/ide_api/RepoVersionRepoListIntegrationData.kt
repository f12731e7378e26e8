/*
 * Holds a list of integrations and converts it to and from a BamValue object under the
 * integration_list key, handing each element to RepoVersionRepoIntegration.
 */
package com.elroren.api.ide_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readList
import com.elroren.api.readObject

data class RepoVersionRepoListIntegrationData(
    val integrationList: List<RepoVersionRepoIntegration>? = null
) : BamJsonSerializable {
    companion object {
        fun fromJson(json: BamValue.ObjectValue?): RepoVersionRepoListIntegrationData? {
            if (json == null) return null
            // Each list element is read as an object and passed to
            // RepoVersionRepoIntegration.fromJson, so element parsing follows that class's key
            // mapping.
            return RepoVersionRepoListIntegrationData(
                integrationList = readList(json.fields["integration_list"]) { readObject(it) { RepoVersionRepoIntegration.fromJson(it) } }
            )
        }
    }

    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
                "integration_list" to bamValueOrNull(integrationList)
        )
    }
}
