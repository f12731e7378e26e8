/*
 * These are the quota levels; in writeDecision, Grace and Full lead to a prompt or a block.
 */
package com.elroren.domain.file

enum class DriveQuotaStatus {
    Normal,
    Warning,
    Grace,
    Full,
}
