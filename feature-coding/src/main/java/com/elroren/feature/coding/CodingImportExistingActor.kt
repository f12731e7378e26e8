/*
 * Declares two suspend operations: loading a page of importable projects for a query, and
 * importing one project by id.
 */
package com.elroren.feature.coding

import com.elroren.domain.coding.CodingImportProjectPage
import com.elroren.domain.coding.CodingImportProjectQuery

internal interface CodingImportExistingActor {
    suspend fun importProject(projectId: String): String

    suspend fun loadPage(query: CodingImportProjectQuery): CodingImportProjectPage
}
