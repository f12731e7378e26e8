/*
 * Holds the immutable state of the sign-in screens: the current step, which sheets and dialogs are
 * open, the chosen phone and verification operations, phone and verification data, and loading
 * flags. Every field has a default, so a no-argument instance is the landing step with nothing
 * selected or pending.
 */
package com.elroren.feature.auth

import com.elroren.domain.auth.AuthedIdentity
import com.elroren.domain.auth.VolcanoNextOperation
import com.elroren.domain.settings.AccountUpgradeConfig

/**
 * The nullable fields use null to mean that nothing is pending or set yet.
 */
data class AuthUiState(
    val currentStep: AuthStep = AuthStep.Landing,
    val showActionSheet: Boolean = false,
    val showEmployeeActionSheet: Boolean = false,
    val showAgreementConfirmDialog: Boolean = false,
    val pendingAgreementAction: AuthPendingAgreementAction? = null,
    val pendingIdentityList: List<AuthedIdentity> = emptyList(),
    val phoneFlow: AuthPhoneFlow = AuthPhoneFlow.Passport,
    val volcanoPhoneOperation: VolcanoPhoneOperation = VolcanoPhoneOperation.PhoneSmsLogin,
    val volcanoAccountSelectionPurpose: VolcanoAccountSelectionPurpose = VolcanoAccountSelectionPurpose.IdentitySelection,
    val volcanoNextOperation: VolcanoNextOperation? = null,
    val volcanoVerificationKind: VolcanoVerificationKind? = null,
    val volcanoPendingTerminalFailure: Boolean = false,
    val maskedPhone: String = "",
    val oneKeyMaskedPhone: String = "",
    val oneKeyCarrier: String = "",
    val agreedToTerms: Boolean = false,
    val isLoading: Boolean = false,
    val isSendingCode: Boolean = false,
    val verificationAddress: String = "",
    val passwordLoginError: AuthPasswordLoginError? = null,
    val accountUpgradeConfig: AccountUpgradeConfig? = null
) {
    /**
     * This is true if either flag is set; for example, isLoading = false with isSendingCode = true
     * gives true. It is recomputed on each read and lives outside the constructor, so it always
     * follows the two flags.
     */
    val showGlobalLoading: Boolean
        get() = isLoading || isSendingCode
}
