/*
 * Provides test tags for the tab row and for each single tab.
 */
package com.elroren.feature.settings

object ProcessTabsTestTags {
    const val Root = "process-tabs-root"

    /**
     * The tag is built from the enum name, so Completed gives "process-tab-Completed".
     */
    fun tab(tab: ProcessTab): String = "process-tab-${tab.name}"
}
