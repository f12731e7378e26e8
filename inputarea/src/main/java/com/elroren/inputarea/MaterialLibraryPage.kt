/*
 * One page of materials, with its page number and a flag for more pages.
 */
package com.elroren.inputarea

data class MaterialLibraryPage(
    val items: List<VideoProductionMaterial>,
    val page: Int,
    val hasMore: Boolean,
)
