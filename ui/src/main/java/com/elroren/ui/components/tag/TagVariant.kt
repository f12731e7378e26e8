package com.elroren.ui.components.tag

/**
 * Tag style variants.
 */
enum class TagVariant {
    /**
     * Filled style: solid background with matching text color.
     */
    Filled,
    
    /**
     * Outline style: transparent background with colored border and text.
     */
    Outline
}
