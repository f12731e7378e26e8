/*
 * Carries two independent boolean flags, so all four dismiss and releaseImmediately combinations
 * are possible.
 */
package com.elroren.web

internal data class CompletionPresentationAction(
    val dismiss: Boolean,
    val releaseImmediately: Boolean
)
