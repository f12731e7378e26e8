/*
 * Returns wall-clock epoch milliseconds from System.currentTimeMillis.
 */
package com.elroren.feature.files

internal fun currentFilesTimeMillis(): Long = System.currentTimeMillis()
