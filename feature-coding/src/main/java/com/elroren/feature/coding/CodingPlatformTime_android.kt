/*
 * Gives the coding feature the current wall-clock time in epoch milliseconds.
 */
package com.elroren.feature.coding

internal fun currentCodingTimeMillis(): Long = System.currentTimeMillis()
