/*
 * Holds import search criteria, defaulting to type All and the shared all-spaces and
 * root-organization ids.
 */
package com.elroren.domain.coding

data class CodingImportFilter(
    val keyword: String = "",
    val projectType: CodingImportProjectType = CodingImportProjectType.All,
    val spaceId: String = CodingImportAllSpacesId,
    val organizationId: String = CodingImportRootOrganizationId,
) {
    /**
     * Trims all three text fields, and a blank space or organization id falls back to its default,
     * so "  " becomes CodingImportAllSpacesId.
     */
    fun normalized(): CodingImportFilter =
        copy(
            keyword = keyword.trim(),
            spaceId = spaceId.trim().ifBlank { CodingImportAllSpacesId },
            organizationId = organizationId.trim().ifBlank { CodingImportRootOrganizationId },
        )
}
