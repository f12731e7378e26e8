/*
 * Pages through importable projects and imports one for the temporary conversation id fixed at
 * construction. Paging goes straight to the repository, while importing hands the id, project id,
 * importer and conversation store to importExistingProjectAndReplaceConversation.
 */
package com.elroren.feature.coding

import com.elroren.domain.coding.CodingExistingProjectImporter
import com.elroren.domain.coding.CodingImportProjectPage
import com.elroren.domain.coding.CodingImportProjectQuery
import com.elroren.domain.coding.CodingImportProjectRepository
import com.elroren.domain.coding.CodingTemporaryConversationStore

internal class DefaultCodingImportExistingActor(
    private val temporaryConversationId: String,
    private val repository: CodingImportProjectRepository,
    private val importer: CodingExistingProjectImporter,
    private val conversationStore: CodingTemporaryConversationStore
) : CodingImportExistingActor {
    /**
     * The query is passed through unchanged, and a failed lookup throws.
     */
    override suspend fun loadPage(query: CodingImportProjectQuery): CodingImportProjectPage {
        return repository.getImportableProjects(query).getOrThrow()
    }

    /**
     * Returns the String carried by the helper's successful result; a failed import throws
     * instead.
     */
    override suspend fun importProject(projectId: String): String {
        return importExistingProjectAndReplaceConversation(
            temporaryConversationId = temporaryConversationId,
            projectId = projectId,
            importer = importer,
            conversationStore = conversationStore
        ).getOrThrow()
    }
}
