/*
 * Another suspending check that returns true without doing any work.
 */
package com.elroren.feature.chat

internal val chatAlwaysTrueSecond: suspend () -> Boolean = { true }
