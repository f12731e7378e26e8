/*
 * Holds one constant string used as a test tag for a diamond element.
 */
package com.elroren.feature.settings

object PaymentRetentionDialogTestTags {
    const val Diamond: String = "payment_retention_diamond"
}
