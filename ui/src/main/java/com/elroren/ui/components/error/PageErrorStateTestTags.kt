/*
 * Fixed tag strings that tests use to find the error state root and its retry control.
 */
package com.elroren.ui.components.error

object PageErrorStateTestTags {
    const val Root = "page-error-state"
    const val Retry = "page-error-retry"
}
