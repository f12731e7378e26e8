/*
 * Lists the toolbar events: collapse and expand, size reports for the viewport and the toolbar, a
 * drag by x and y amounts, and the end of a drag.
 */
package com.elroren.feature.device

sealed interface ComputerPlayerToolbarAction {
    data object Collapse : ComputerPlayerToolbarAction
    data object Expand : ComputerPlayerToolbarAction
    data class ViewportChanged(val size: ComputerPlayerToolbarSize) : ComputerPlayerToolbarAction
    data class ToolbarChanged(val size: ComputerPlayerToolbarSize) : ComputerPlayerToolbarAction
    data class DragBy(val x: Float, val y: Float) : ComputerPlayerToolbarAction
    data object DragStopped : ComputerPlayerToolbarAction
}
