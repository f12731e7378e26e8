/*
 * Describes a preview machine size as a display label paired with its core and memory counts.
 */
package com.elroren.feature.coding

data class PreviewScaleSpec(
    val label: String,
    val cpuCores: Int,
    val memoryGiB: Int,
) {
    companion object {
        /**
         * Each label repeats its own numbers, so changing cores or memory means editing the label
         * too.
         */
        val options = listOf(
            PreviewScaleSpec(label = "1 CPU / 2 GB", cpuCores = 1, memoryGiB = 2),
            PreviewScaleSpec(label = "4 CPU / 8 GB", cpuCores = 4, memoryGiB = 8),
            PreviewScaleSpec(label = "8 CPU / 16 GB", cpuCores = 8, memoryGiB = 16),
            PreviewScaleSpec(label = "16 CPU / 32 GB", cpuCores = 16, memoryGiB = 32),
        )
    }
}
