/*
 * Private pair of a character and the index to resume reading from.
 */
package com.elroren.feature.coding

private data class BuilderJsonEscape(val char: Char, val nextIndex: Int)
