/*
 * Holds a drive's storage quota and turns it into a write decision. Status and canWrite are
 * derived from usage by default, so callers may pass only the byte counts.
 */
package com.elroren.domain.file

data class DriveQuota(
    val usedBytes: Long,
    val totalBytes: Long,
    val usagePercent: Double,
    val basicQuotaBytes: Long,
    val expandedQuotaBytes: Long,
    val status: DriveQuotaStatus = deriveDriveQuotaStatus(usedBytes, totalBytes),
    val canWrite: Boolean = status != DriveQuotaStatus.Full,
    val warningMessage: String? = null,
    val capacityLimit: DriveCapacityLimit? = null,
) {
    /**
     * This is negative when usedBytes exceeds totalBytes.
     */
    val remainingBytes: Long
        get() = totalBytes - usedBytes

    fun writeDecision(): DriveWriteDecision = when {
        // Full or Grace allows a write only after a prompt, and only when a non-blank warning
        // message exists to show; otherwise it blocks.
        status == DriveQuotaStatus.Full || status == DriveQuotaStatus.Grace ->
            if (!warningMessage.isNullOrBlank()) DriveWriteDecision.AllowAfterPrompt
            else DriveWriteDecision.Block

        // Only Normal or Warning reach this branch, and canWrite false blocks them.
        canWrite && status != DriveQuotaStatus.Full && status != DriveQuotaStatus.Grace ->
            DriveWriteDecision.Allow

        else -> DriveWriteDecision.Block
    }
}
