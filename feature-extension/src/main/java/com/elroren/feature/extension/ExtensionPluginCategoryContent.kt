/*
 * Models one plugin category's content as not requested, loading, loaded with paging state, or
 * failed.
 */
package com.elroren.feature.extension

import com.elroren.domain.extension.ExtensionPage

sealed interface ExtensionPluginCategoryContent {
    data object NotRequested : ExtensionPluginCategoryContent

    data object Loading : ExtensionPluginCategoryContent

    /**
     * currentPage starts at 1; loadingMore and appendError default to idle, no-error values.
     */
    data class Loaded(
        val page: ExtensionPage,
        val currentPage: Int = 1,
        val loadingMore: Boolean = false,
        val appendError: String? = null,
    ) : ExtensionPluginCategoryContent

    data class Error(val message: String) : ExtensionPluginCategoryContent
}
