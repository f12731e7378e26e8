/*
 * Fallback input id for drop targeting, plus a store factory.
 */
package com.elroren.inputarea

const val DEFAULT_INPUT_ID = "default"

fun createDragDropStore(): DragDropStore = DragDropStore()
