/*
 * Uses the context's drag-drop store if there is one, otherwise creates a store once and remembers
 * it.
 */
package com.elroren.inputarea

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

@Composable
fun useDragDropStore(): DragDropStore = useDragDropContext() ?: remember { createDragDropStore() }
