/*
 * Holds a transient error message with a Long id; data-class equality compares both.
 */
package com.elroren.feature.home

data class HomeTransientError(
    val id: Long,
    val message: String,
)
