/*
 * Holds root navigation state; contentKey mirrors generation, so bumping generation changes it.
 */
package com.elroren.launcher

data class ProductionRootState(
    val route: String?,
    val generation: Int = 0,
    val startupRoute: String? = null,
    val accountNavigationGeneration: Long = 0L
) {
    val contentKey: Int get() = generation
}
