/*
 * Holds five fixed test tags for a process action sheet, each a shared prefix plus a distinct
 * suffix so tests can find each element.
 */
package com.elroren.feature.settings

internal object ProcessActionSheetTestTags {
    const val Root = "process-action-sheet-root"
    const val Content = "process-action-sheet-content"
    const val View = "process-action-sheet-view"
    const val Terminate = "process-action-sheet-terminate"
    const val Cancel = "process-action-sheet-cancel"
}
