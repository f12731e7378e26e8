package com.elroren.ui.gallery

/**
 * 组件项
 */
data class ComponentItem(
    val name: String,
    val route: String,
    val description: String
)
