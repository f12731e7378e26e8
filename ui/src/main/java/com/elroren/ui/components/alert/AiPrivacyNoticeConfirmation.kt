/*
 * Asks the user to accept an AI privacy notice, suspending until they answer.
 */
package com.elroren.ui.components.alert

interface AiPrivacyNoticeConfirmation {
    suspend fun confirm(): Boolean
}
