package com.elroren.ui.components.tag

/**
 * Tag size options for different use cases.
 */
enum class TagSize {
    /**
     * Small tag - compact size.
     */
    Sm,
    
    /**
     * Medium tag.
     */
    Md,
    
    /**
     * Large tag - prominent size.
     */
    Lg
}
