/*
 * Maps a throwable to a failure kind, or to null when no kind applies.
 */
package com.elroren.ui.components.error

interface PageFailureClassifier {
    fun classify(error: Throwable): PageFailureKind?
}
