/*
 * Holds the fixed test tag string for the process screen's root.
 */
package com.elroren.feature.settings

object ProcessScreenTestTags {
    const val Root = "process-screen-root"
}
