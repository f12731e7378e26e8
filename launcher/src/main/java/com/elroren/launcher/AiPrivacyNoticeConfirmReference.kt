/*
 * Adapts an AI privacy notice confirmation into a suspend function that returns whatever its
 * confirm() call yields.
 */
package com.elroren.launcher

import com.elroren.ui.components.alert.AiPrivacyNoticeConfirmation

private class AiPrivacyNoticeConfirmReference(
    private val confirmation: AiPrivacyNoticeConfirmation,
) : suspend () -> Boolean {
    override suspend fun invoke(): Boolean = confirmation.confirm()
}
