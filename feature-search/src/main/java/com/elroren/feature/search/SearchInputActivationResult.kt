/*
 * Reports whether activation ran, and if so a follow-up delay in milliseconds.
 */
package com.elroren.feature.search

internal data class SearchInputActivationResult(
    val activated: Boolean,
    val retryDelayMillis: Long?
)
