/*
 * Fixed integer sizes for the model-select panel layout, as compile-time constants.
 */
package com.elroren.inputarea

object ModelSelectPanelIonicMetrics {
    const val panelHeight = 648
    const val tabsHeight = 32
    const val headerHeight = 56
    const val modelRowHeight = 68
    const val modelIconSize = 20
    const val cornerRadius = 20
}
