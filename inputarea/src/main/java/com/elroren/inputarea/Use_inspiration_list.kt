/*
 * Binds an inspiration list controller to composition: its state flow feeds the returned items and
 * loading flag.
 */
package com.elroren.inputarea

import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember

const val INSPIRATION_PAGE_SIZE = 4

/**
 * 灵感区列表加载钩子。
 */
@Composable
fun useInspirationList(dataSource: InspirationListDataSource): UseInspirationListResult {
    // A new data source builds a new controller, and the effect below disposes the old one.
    val controller = remember(dataSource) { InspirationListController(dataSource) }
    val state by controller.state.collectAsState()

    // Keyed on the controller, so recomposition alone never reloads.
    LaunchedEffect(controller) {
        controller.loadInitial()
    }

    DisposableEffect(controller) {
        onDispose {
            controller.dispose()
        }
    }

    // Remembering refresh keeps the same function reference across recompositions.
    return UseInspirationListResult(
        items = state.items,
        isLoading = state.isLoading,
        refresh = remember(controller) { controller::refresh },
    )
}
