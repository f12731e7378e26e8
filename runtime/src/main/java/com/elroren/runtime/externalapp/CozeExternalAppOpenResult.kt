/*
 * Outcome of an open request: the app opened, or it was unavailable.
 */
package com.elroren.runtime.externalapp

enum class CozeExternalAppOpenResult {
    Opened,
    Unavailable,
}
