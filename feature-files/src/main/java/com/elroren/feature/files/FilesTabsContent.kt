/*
 * Draws the files tab strip. A tap on a new tab first reports a tracking click event and then
 * sends a tab-selection intent to the store. A tap on the tab that is already active does nothing.
 */
package com.elroren.feature.files

import androidx.compose.foundation.layout.offset
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

internal class FilesTabsContent(
    private val activeTab: FilesTab,
    private val currentRootTabProductTrackingReporter: State<FilesRootTabProductTrackingReporter?>,
    private val rootTabTrackingFromPath: String,
    private val store: FilesScreenStore,
) {
    @Composable
    operator fun invoke() {
        FilesTabs(
            activeTab = activeTab,
            onTabSelected = { tab ->
                if (tab != activeTab) {
                    // The reporter is read from State when the tap happens, so the latest value is
                    // used. When it is null, tracking is skipped but the tab change is still sent.
                    currentRootTabProductTrackingReporter.value?.reportSafely(
                        filesRootTabTrackingEvent("click", tab, rootTabTrackingFromPath)
                    )
                    store.dispatch(FilesScreenIntent.SelectTab(tab))
                }
            },
            modifier = Modifier.offset(x = (-2).dp),
        )
    }
}
