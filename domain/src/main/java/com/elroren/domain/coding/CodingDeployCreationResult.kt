/*
 * Models a deploy request's two outcomes: a new history id, or the id of the deploy already
 * running.
 */
package com.elroren.domain.coding

sealed interface CodingDeployCreationResult {
    data class Created(
        val deployHistoryId: String,
    ) : CodingDeployCreationResult

    data class AlreadyRunning(
        val prevDeployHistoryId: String,
    ) : CodingDeployCreationResult
}
