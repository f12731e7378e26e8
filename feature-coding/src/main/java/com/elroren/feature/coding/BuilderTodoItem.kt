/*
 * Private pair of a title and whether that item is done.
 */
package com.elroren.feature.coding

private data class BuilderTodoItem(val title: String, val done: Boolean)
