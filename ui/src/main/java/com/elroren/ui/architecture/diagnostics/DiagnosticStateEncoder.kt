/*
 * Turns state and event values into names and string flags; flags defaults to empty.
 */
package com.elroren.ui.architecture.diagnostics

interface DiagnosticStateEncoder<S, E> {
    fun stateName(state: S): String

    fun eventName(event: E): String

    fun flags(state: S): Map<String, String> = emptyMap()
}
