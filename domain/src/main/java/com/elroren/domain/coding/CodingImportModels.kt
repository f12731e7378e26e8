/*
 * Shared constants for the import page size and the default space and organization ids.
 */
package com.elroren.domain.coding

const val CodingImportPageSize: Int = 24
const val CodingImportAllSpacesId: String = "0"
const val CodingImportRootOrganizationId: String = "0"
