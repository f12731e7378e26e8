package com.elroren.feature.email

/**
 * Attention markers shown on one message row.
 */
enum class EmailMessageRowIndicator {
    /**
     * Declaration order fixes each marker's ordinal and natural sort order.
     */
    Attachment,
    Failed,
}
