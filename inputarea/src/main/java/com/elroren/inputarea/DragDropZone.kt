/*
 * Wraps caller content in a full-size box that acts as a drag-and-drop target, sharing one
 * DragDropStore with descendants through DragDropProvider. A remembered controller, built from
 * that store and the composition's coroutine scope, is passed both to the platform modifier and to
 * the optional onDragEffect callback.
 */
package com.elroren.inputarea

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier

@Composable
public fun rememberDragDropZoneController(
    store: DragDropStore,
): DragDropZoneController {
    val scope = rememberCoroutineScope()
    // Keyed on store and scope, so recompositions reuse one controller and a new one is built only
    // when either key changes.
    return remember(store, scope) {
        DragDropZoneController(
            store = store,
            scope = scope,
        )
    }
}

@Composable
public fun DragDropZone(
    modifier: Modifier = Modifier,
    store: DragDropStore = remember { createDragDropStore() },
    platformDragTargetModifier: (DragDropZoneController) -> Modifier = { Modifier },
    onDragEffect: ((DragDropZoneController) -> Unit)? = null,
    content: @Composable () -> Unit,
) {
    val controller = rememberDragDropZoneController(store = store)
    // When controller or onDragEffect changes, the old effect's onDispose cancels the drag first,
    // then the callback runs again with the current controller.
    DisposableEffect(controller, onDragEffect) {
        onDragEffect?.invoke(controller)
        // Leaving the composition cancels any drag still in progress.
        onDispose {
            controller.onFilesDragCanceled()
        }
    }
    DragDropProvider(store = store) {
        Box(
            modifier = modifier
                .fillMaxSize()
                .then(platformDragTargetModifier(controller)),
        ) {
            content()
        }
    }
}
