/*
 * Bounds a resource config's instance and concurrency limits, with defaults of 1 to 100 and 1 to
 * 1000.
 */
package com.elroren.domain.coding

data class CodingDeployResourceRange(
    val maxInstance: CodingDeployIntRange = CodingDeployIntRange(1, 100),
    val maxConcurrency: CodingDeployIntRange = CodingDeployIntRange(1, 1000),
) {
    /**
     * True only when both limits fall in their ranges.
     */
    fun contains(config: CodingDeployResourceConfig): Boolean {
        return maxInstance.contains(config.maxInstance) &&
            maxConcurrency.contains(config.maxConcurrency)
    }

    /**
     * Replaces both limits with each range's coerced value, and copy keeps every other config
     * field.
     */
    fun coerce(config: CodingDeployResourceConfig): CodingDeployResourceConfig {
        return config.copy(
            maxInstance = maxInstance.coerce(config.maxInstance),
            maxConcurrency = maxConcurrency.coerce(config.maxConcurrency),
        )
    }
}
