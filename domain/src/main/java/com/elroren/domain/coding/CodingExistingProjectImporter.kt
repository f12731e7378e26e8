/*
 * Contract for importing an existing project by id, with failure reported through Result.
 */
package com.elroren.domain.coding

interface CodingExistingProjectImporter {
    suspend fun importExistingProject(projectId: String): Result<Unit>
}
