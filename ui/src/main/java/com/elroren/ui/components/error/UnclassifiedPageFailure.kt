/*
 * A single shared exception instance with no message or cause, reused for every use.
 */
package com.elroren.ui.components.error

internal object UnclassifiedPageFailure : Exception()
