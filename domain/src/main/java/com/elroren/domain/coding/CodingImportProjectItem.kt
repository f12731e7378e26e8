/*
 * One project listed for import, with its type and owning space id.
 */
package com.elroren.domain.coding

data class CodingImportProjectItem(
    val id: String,
    val name: String,
    val description: String,
    val iconUrl: String,
    val type: CodingImportProjectType,
    val spaceId: String,
)
