/*
 * Declares the closed set of events for importing an existing project: page load results, filter
 * and panel changes, project selection, import progress and emitted effects. Because the interface
 * is sealed, a when over these variants can be exhaustive without an else branch. Each paging and
 * filter-change variant carries a requestId together with its filter.
 */
package com.elroren.feature.coding

import com.elroren.domain.coding.CodingImportFilter
import com.elroren.domain.coding.CodingImportProjectPage

sealed interface CodingImportExistingAction {
    /**
     * Result of the first page load, which keeps the request id and filter alongside the page.
     */
    data class FirstPageSucceeded(
        val requestId: Long,
        val filter: CodingImportFilter,
        val page: CodingImportProjectPage,
    ) : CodingImportExistingAction

    data class FirstPageFailed(
        val requestId: Long,
        val filter: CodingImportFilter,
        val message: String,
    ) : CodingImportExistingAction

    data class LoadMoreStarted(
        val requestId: Long,
        val filter: CodingImportFilter,
    ) : CodingImportExistingAction

    /**
     * Unlike FirstPageSucceeded, this also carries the cursor string the further page was loaded
     * with.
     */
    data class LoadMoreSucceeded(
        val requestId: Long,
        val filter: CodingImportFilter,
        val cursor: String,
        val page: CodingImportProjectPage,
    ) : CodingImportExistingAction

    data class LoadMoreFailed(
        val requestId: Long,
        val filter: CodingImportFilter,
        val message: String,
    ) : CodingImportExistingAction

    /**
     * Both flags default to null, so one instance can set just one panel and leave the other
     * unspecified.
     */
    data class FilterPanelChanged(
        val showTypeFilterPanel: Boolean? = null,
        val showSpaceFilterPanel: Boolean? = null,
    ) : CodingImportExistingAction

    data class FilterChanged(
        val filter: CodingImportFilter,
        val requestId: Long,
    ) : CodingImportExistingAction

    data class ProjectSelected(
        val projectId: String,
    ) : CodingImportExistingAction

    data class ImportStarted(
        val projectId: String,
    ) : CodingImportExistingAction

    data class ImportCompletionSucceeded(
        val projectId: String,
    ) : CodingImportExistingAction

    data class ImportPrepared(
        val projectId: String,
    ) : CodingImportExistingAction

    data class ImportFailed(
        val projectId: String,
        val message: String,
    ) : CodingImportExistingAction

    /**
     * Wraps a CodingImportExistingEffect so an effect can be passed as an action.
     */
    data class EffectEmitted(
        val effect: CodingImportExistingEffect,
    ) : CodingImportExistingAction
}
