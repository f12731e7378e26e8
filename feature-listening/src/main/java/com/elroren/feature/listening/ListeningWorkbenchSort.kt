/*
 * Sort orders for the workbench, each carrying its display label.
 */
package com.elroren.feature.listening

enum class ListeningWorkbenchSort(val label: String) {
    Newest("时间从近到远"),
    Oldest("时间从远到近"),
}
