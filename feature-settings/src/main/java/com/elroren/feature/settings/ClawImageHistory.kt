/*
 * Immutable image undo/redo history in which index marks the current entry, and each operation
 * returns a new instance.
 */
package com.elroren.feature.settings

data class ClawImageHistory(
    val images: List<ClawImageItem>,
    val index: Int = 0,
) {
    init {
        require(images.isNotEmpty() && index in images.indices)
    }

    val current: ClawImageItem get() = images[index]
    val canUndo: Boolean get() = index > 0
    val canRedo: Boolean get() = index < images.lastIndex

    // Drops any redo entries after the current index before appending.
    fun push(image: ClawImageItem): ClawImageHistory =
        ClawImageHistory(images = images.take(index + 1) + image, index = index + 1)

    /**
     * Undo at index 0, or redo at the last index, returns an equal copy rather than failing.
     */
    fun undo(): ClawImageHistory = copy(index = (index - 1).coerceAtLeast(0))

    fun redo(): ClawImageHistory = copy(index = (index + 1).coerceAtMost(images.lastIndex))
}
