/*
 * Suspending check that returns true without doing any work.
 */
package com.elroren.feature.chat

internal val chatAlwaysTrue: suspend () -> Boolean = { true }
