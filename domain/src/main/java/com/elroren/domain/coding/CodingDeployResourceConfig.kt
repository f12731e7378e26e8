/*
 * Holds a deploy's CPU, memory, instance and concurrency limits.
 */
package com.elroren.domain.coding

data class CodingDeployResourceConfig(
    val cpu: Double,
    val memoryMb: Double,
    val maxInstance: Int,
    val maxConcurrency: Int,
) {
    /**
     * Recomputed on each read, e.g. 512 gives 0.5.
     */
    val memoryGiB: Double
        get() = memoryMb / 1024.0
}
