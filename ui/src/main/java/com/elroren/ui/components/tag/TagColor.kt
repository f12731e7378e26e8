package com.elroren.ui.components.tag

/**
 * Tag color options.
 */
enum class TagColor {
    /**
     * Primary color.
     */
    Primary,
    
    /**
     * Primary highlight color.
     */
    PrimaryHighlight,
    
    /**
     * Green color.
     */
    Green,
    
    /**
     * Purple color.
     */
    Purple,
    
    /**
     * Grey highlight color.
     */
    GreyHighlight,
    
    /**
     * Grey color.
     */
    Grey,
    
    /**
     * Red color.
     */
    Red,
    
    /**
     * Indigo color.
     */
    Indigo,
    
    /**
     * Orange color.
     */
    Orange
}
