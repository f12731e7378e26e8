/*
 * Defines the closed set of events for browsing and importing an existing project, as a sealed
 * interface with one case per event. Cases that need data carry it as fields: a search keyword, a
 * space id, a project type, a project id or a failure message. The other cases are singleton data
 * objects.
 */
package com.elroren.feature.coding

import androidx.compose.runtime.internal.StabilityInferred
import com.elroren.domain.coding.CodingImportProjectType

/**
 * Because the interface is sealed, every case is declared here, so a when over it can be
 * exhaustive without an else branch.
 */
sealed interface CodingImportExistingIntent {
    @StabilityInferred(parameters = 1)
    data object PanelVisible : CodingImportExistingIntent

    @StabilityInferred(parameters = 1)
    data class KeywordChanged(val keyword: String) : CodingImportExistingIntent

    /**
     * The space filter and the type filter each have requested, selected and dismissed events, and
     * only the selected event carries a value.
     */
    @StabilityInferred(parameters = 1)
    data object SpaceFilterRequested : CodingImportExistingIntent

    @StabilityInferred(parameters = 1)
    data class SpaceFilterSelected(val spaceId: String) : CodingImportExistingIntent

    @StabilityInferred(parameters = 1)
    data object SpaceFilterDismissed : CodingImportExistingIntent

    @StabilityInferred(parameters = 1)
    data object TypeFilterRequested : CodingImportExistingIntent

    @StabilityInferred(parameters = 1)
    data class TypeFilterSelected(val projectType: CodingImportProjectType) : CodingImportExistingIntent

    @StabilityInferred(parameters = 1)
    data object TypeFilterDismissed : CodingImportExistingIntent

    @StabilityInferred(parameters = 1)
    data object LoadMore : CodingImportExistingIntent

    @StabilityInferred(parameters = 1)
    data object RetryFirstPage : CodingImportExistingIntent

    @StabilityInferred(parameters = 1)
    data class ProjectSelected(val projectId: String) : CodingImportExistingIntent

    @StabilityInferred(parameters = 1)
    data object ImportSelected : CodingImportExistingIntent

    /**
     * Both completion events carry the project id, and only the failure event adds a message.
     */
    @StabilityInferred(parameters = 1)
    data class ImportCompletionSucceeded(val projectId: String) : CodingImportExistingIntent

    @StabilityInferred(parameters = 1)
    data class ImportCompletionFailed(
        val projectId: String,
        val message: String,
    ) : CodingImportExistingIntent

    @StabilityInferred(parameters = 1)
    data object DismissRequested : CodingImportExistingIntent
}
