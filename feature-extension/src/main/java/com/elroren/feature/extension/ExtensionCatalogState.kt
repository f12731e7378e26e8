/*
 * Sealed catalog states, so a when over them can be exhaustive; only Loaded carries a page and
 * paging fields.
 */
package com.elroren.feature.extension

import com.elroren.domain.extension.ExtensionPage

sealed interface ExtensionCatalogState {

    data object Loading : ExtensionCatalogState

    /**
     * The defaults describe page one with no append running and no append error.
     */
    data class Loaded(
        val page: ExtensionPage,
        val currentPage: Int = 1,
        val loadingMore: Boolean = false,
        val appendError: String? = null,
    ) : ExtensionCatalogState

    data class Categorized(
        val sections: List<ExtensionPluginCategorySection>,
    ) : ExtensionCatalogState

    data class Error(val message: String) : ExtensionCatalogState

    data object Skill : ExtensionCatalogState
}
