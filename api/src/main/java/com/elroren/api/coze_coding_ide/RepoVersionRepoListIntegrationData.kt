/*
 * Wraps an optional list of repo integrations in a BamValue object under the key
 * "integration_list". toJson writes the list and fromJson reads it back, passing each list entry
 * through readObject into RepoVersionRepoIntegration.fromJson. A null input object yields null,
 * not an instance with an empty list.
 */
package com.elroren.api.coze_coding_ide

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readList
import com.elroren.api.readObject

data class RepoVersionRepoListIntegrationData(
    val integrationList: List<RepoVersionRepoIntegration>? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "integration_list" to bamValueOrNull(integrationList),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): RepoVersionRepoListIntegrationData? =
            json?.let {
                RepoVersionRepoListIntegrationData(
                    integrationList = readList(it.fields["integration_list"]) { item -> readObject(item) { RepoVersionRepoIntegration.fromJson(it) } },
                )
            }
    }
}
