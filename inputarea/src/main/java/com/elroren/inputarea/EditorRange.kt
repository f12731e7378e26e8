/*
 * Pair of from and to offsets, compared by value.
 */
package com.elroren.inputarea

data class EditorRange(val from: Int, val to: Int)
