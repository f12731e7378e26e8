/*
 * Holds one deploy resource choice of CPU and memory.
 */
package com.elroren.domain.coding

data class CodingDeployResourceOption(
    val id: String,
    val cpu: Double,
    val memoryMb: Double,
    val description: String,
    val current: Boolean,
) {
    /**
     * Divides by 1024, so 2048 MB gives 2.0.
     */
    val memoryGiB: Double
        get() = memoryMb / 1024
}
