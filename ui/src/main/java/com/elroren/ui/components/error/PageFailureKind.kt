/*
 * Categories that a classifier can assign. FallbackPageFailureClassifier only ever returns
 * Unknown.
 */
package com.elroren.ui.components.error

enum class PageFailureKind {
    Offline,
    Timeout,
    Network,
    Server,
    Unknown,
}
