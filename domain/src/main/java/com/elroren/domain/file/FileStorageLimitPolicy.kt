/*
 * Pairs soft and hard storage limits in bytes, with an 8 GiB / 50 GiB default.
 */
package com.elroren.domain.file

data class FileStorageLimitPolicy(
    val softLimitBytes: Long,
    val hardLimitBytes: Long
) {
    companion object {
        /**
         * 1024³ = 1,073,741,824 bytes per GiB.
         */
        private const val BytesPerGb = 1024L * 1024L * 1024L

        val Default = FileStorageLimitPolicy(
            softLimitBytes = 8L * BytesPerGb,
            hardLimitBytes = 50L * BytesPerGb
        )
    }
}
