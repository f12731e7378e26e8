/*
 * Loads and saves one text field of a coding project through the repository, with the mode
 * choosing between name and description. load returns that field plus the profile's owner flag as
 * the manager flag.
 */
package com.elroren.feature.coding

import com.elroren.domain.coding.CodingProjectRepository

class DefaultCodingProjectEditInfoActor(
    private val repository: CodingProjectRepository
) : com.elroren.feature.coding.CodingProjectEditInfoActor {

    override suspend fun load(
        projectId: String,
        mode: CodingProjectEditInfoMode
    ): CodingProjectEditInfoSnapshot {
        // Throws on a repository failure and also on a missing profile, so a snapshot always holds
        // real data.
        val profile = checkNotNull(repository.getProjectProfile(projectId).getOrThrow()) { "project profile missing" }
        return CodingProjectEditInfoSnapshot(
            value = when (mode) {
                CodingProjectEditInfoMode.Name -> profile.name
                CodingProjectEditInfoMode.Description -> profile.description
            },
            isManager = profile.isOwner
        )
    }

    override suspend fun save(projectId: String, mode: CodingProjectEditInfoMode, value: String) {
        when (mode) {
            // Each branch passes a single named field, so a save touches only the field its mode
            // selects.
            CodingProjectEditInfoMode.Name -> repository.updateProjectInfo(projectId = projectId, name = value).getOrThrow()
            CodingProjectEditInfoMode.Description -> repository.updateProjectInfo(
                projectId = projectId,
                description = value
            ).getOrThrow()
        }
    }
}
