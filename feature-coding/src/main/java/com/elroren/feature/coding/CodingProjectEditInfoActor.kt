/*
 * Loads and saves a project's name or description, chosen by the mode, as suspending calls.
 */
package com.elroren.feature.coding

interface CodingProjectEditInfoActor {
    suspend fun load(
        projectId: String,
        mode: CodingProjectEditInfoMode,
    ): CodingProjectEditInfoSnapshot

    suspend fun save(
        projectId: String,
        mode: CodingProjectEditInfoMode,
        value: String,
    )
}
