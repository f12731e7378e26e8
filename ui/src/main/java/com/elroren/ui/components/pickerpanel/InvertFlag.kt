/*
 * Returns the logical negation of the given flag as a suspending function.
 */
package com.elroren.ui.components.pickerpanel

private suspend fun invertFlag(value: Boolean): Boolean = !value
