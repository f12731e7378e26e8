/*
 * Gathers everything one subscription detail view needs into a single constructor-only holder:
 * repositories and commerce settings, display flags, navigation callbacks, suspend functions that
 * launch, restore and await payments, tracking and logging hooks, and frozen-credit restore
 * callbacks. It has no logic of its own. Whoever builds it supplies every value up front, and its
 * consumer reads the properties and invokes the callbacks.
 */
package com.elroren.feature.settings

import com.elroren.domain.auth.AuthRepository
import com.elroren.domain.commerce.CampaignRepository
import com.elroren.domain.commerce.CommercePaymentLaunchResult
import com.elroren.domain.commerce.CommercePaymentResult
import com.elroren.domain.commerce.CommercePaymentScope
import com.elroren.domain.commerce.CommercePaymentScopeController
import com.elroren.domain.commerce.CommerceRepository
import com.elroren.domain.commerce.CommerceSettings
import com.elroren.domain.commerce.IapPaymentRequest
import com.elroren.domain.commerce.IapRestoreRequest
import com.elroren.domain.commerce.NativePayRequest
import com.elroren.domain.commerce.PaymentResultWaitRequest
import com.elroren.domain.commerce.SubscriptionActivationResult
import com.elroren.domain.commerce.SubscriptionActivationStatus
import com.elroren.domain.commerce.SubscriptionDetail
import com.elroren.domain.commerce.SubscriptionPurchaseChannel
import com.elroren.domain.commerce.TeamSubscriptionSuccessRequest
import com.elroren.ui.architecture.diagnostics.TransitionObserver

/**
 * As a plain class rather than a data class it has no generated equals, hashCode, copy or
 * toString, so two instances holding the same values compare unequal. Every property is a val, so
 * changing any value means building a new instance. Nine properties are nullable:
 * campaignRepository, initialSubscriptionDetail, startBackgroundActivationPolling,
 * paymentScopeController, requestExit, onSubscriptionActivated, secondaryAction, onSecondaryAction
 * and initialFrozenRestoreRequest, and readers must check them before use. The suspend members can
 * only be invoked from a coroutine, while startBackgroundActivationPolling and requestExit are
 * ordinary functions that take callbacks as arguments.
 */
class SubscriptionDetailScreenArgs(
    val authRepository: AuthRepository,
    val commerceRepository: CommerceRepository,
    val commerceSettings: CommerceSettings,
    val campaignRepository: CampaignRepository?,
    val organizationId: String,
    val launchParams: SubscriptionLaunchParams,
    val initialSubscriptionDetail: SubscriptionDetail?,
    val deferInitialRefresh: Boolean,
    val purchaseEnabled: Boolean,
    val showAgreementCheckbox: Boolean,
    val onBack: () -> Unit,
    val onOpenPurchaseHistory: () -> Unit,
    val onOpenBenefitDiff: () -> Unit,
    val onOpenPointsUsage: () -> Unit,
    val launchNativePay: suspend (NativePayRequest) -> CommercePaymentLaunchResult,
    val startIapPayment: suspend (IapPaymentRequest) -> CommercePaymentLaunchResult,
    val restoreIapPayment: suspend (IapRestoreRequest) -> CommercePaymentResult,
    val showRestoreIapAction: Boolean,
    val isVolcanoEnterprise: Boolean,
    val awaitPaymentResult: suspend (PaymentResultWaitRequest) -> CommercePaymentResult,
    val getSubscribeRecord: suspend (String) -> Result<SubscriptionActivationStatus>,
    val startBackgroundActivationPolling: ((
        transactionId: String,
        pollingKey: String,
        orderId: String?,
        channel: SubscriptionPurchaseChannel,
        cancelOnAuthChange: Boolean,
        allowBackgroundHandoff: suspend (SubscriptionActivationResult) -> Boolean,
        onSucceeded: () -> Unit,
        onTerminated: () -> Unit,
    ) -> Unit)?,
    val paymentScopeController: CommercePaymentScopeController?,
    val onTeamSubscriptionSuccess: (TeamSubscriptionSuccessRequest) -> Unit,
    val teamSubscriptionSuccessRequest: (String, CommercePaymentScope, String, Long) -> TeamSubscriptionSuccessRequest?,
    val onTrackSubscriptionAction: suspend (SubscriptionActionEvent) -> Unit,
    val onTrackCommonPageAction: suspend (SubscriptionCommonPageActionEvent) -> Unit,
    val onTrackProductEvent: suspend (ProductTrackingEvent) -> Unit,
    val campaignFullUrl: String,
    val onShowText: (String) -> Unit,
    val onShowError: (String) -> Unit,
    val onLogInfo: (String) -> Unit,
    val onLogWarn: (String) -> Unit,
    val commerceTechnicalReporter: CommerceTechnicalReporter,
    val onOpenAgreement: (SubscriptionAgreement) -> Unit,
    val requestExit: ((onConfirmed: () -> Unit) -> Unit)?,
    val onSubscriptionActivated: (() -> Unit)?,
    val secondaryAction: SubscriptionSecondaryActionDescriptor?,
    val onSecondaryAction: (() -> Unit)?,
    val initialFrozenRestoreRequest: FrozenCreditRestoreRequest?,
    val onFrozenRestoreSucceeded: (Boolean) -> Boolean,
    val onFrozenRestoreFailed: (Boolean) -> Boolean,
    val onFrozenRestoreCancelled: () -> Unit,
    val onFrozenRestoreBackgroundHandoff: () -> Boolean,
    val transitionObserver: TransitionObserver,
    val accountGenerationProvider: () -> Long,
)
