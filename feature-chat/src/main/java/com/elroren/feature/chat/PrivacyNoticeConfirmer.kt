/*
 * Suspend action that delegates to the privacy confirmation and returns its Boolean result.
 */
package com.elroren.feature.chat

import com.elroren.ui.components.alert.AiPrivacyNoticeConfirmation

private class PrivacyNoticeConfirmer(
    private val privacyConfirmation: AiPrivacyNoticeConfirmation,
) : suspend () -> Boolean {
    override suspend fun invoke(): Boolean = privacyConfirmation.confirm()
}
