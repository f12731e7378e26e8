/*
 * Shares one optional DragDropStore through composition; callers outside a provider get null.
 */
package com.elroren.inputarea

import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.staticCompositionLocalOf

/**
 * Because it is static, replacing the store recomposes the whole provided subtree.
 */
val LocalDragDropStore = staticCompositionLocalOf<DragDropStore?> { null }

@Composable
fun DragDropProvider(
    store: DragDropStore?,
    content: @Composable () -> Unit
) {
    CompositionLocalProvider(LocalDragDropStore provides store, content = content)
}

@Composable
fun useDragDropContext(): DragDropStore? {
    return LocalDragDropStore.current
}
