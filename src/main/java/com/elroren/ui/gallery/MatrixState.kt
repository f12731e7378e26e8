/*
 * Pairs an id string with a label, visible only within this file.
 */
package com.elroren.ui.gallery

private data class MatrixState(val id: String, val label: String)
