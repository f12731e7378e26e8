/*
 * Holds the last shown file-count and size limits between recompositions.
 */
package com.elroren.inputarea.scenes.coding.chatinput.components.dropzoneoverlay

internal class DropZoneLimitCache(
  var count: Int = 0,
  var size: String = "",
)
