/*
 * Wires the storage-expansion purchase panel into the launcher's Compose tree, feeding it state
 * from the host controller, the account session and the production repositories. Payment steps go
 * through the commerce diagnostic service, and each step converts the request to runtime form and
 * the result back to domain form. User messages are both logged and shown as toasts.
 */
package com.elroren.launcher

import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import com.elroren.domain.auth.AccountSessionPhase
import com.elroren.domain.auth.AccountSessionSnapshot
import com.elroren.domain.commerce.CommercePaymentScopeController
import com.elroren.feature.settings.StorageExpansionPurchasePanelHost
import com.elroren.runtime.CozeRuntimeDepend
import com.elroren.ui.components.toast.CozeToastManager
import kotlinx.coroutines.CoroutineScope

/**
 * Holds no state of its own; every value the panel needs comes from these constructor dependencies
 * at composition time.
 */
internal class StorageExpansionPurchaseSection(
    private val storageExpansionController: StorageExpansionPurchaseHostController,
    private val repositories: CozeProductionRepositories,
    private val paymentScopeController: CommercePaymentScopeController,
    private val openAgreement: (title: String, url: String) -> Unit,
    private val runtime: CozeRuntimeDepend,
    private val scope: CoroutineScope,
    private val accountSessionSnapshot: State<AccountSessionSnapshot>,
) {
    @Composable
    fun Content() {
        StorageExpansionPurchasePanelHost(
            visible = storageExpansionController.visible,
            onDismiss = storageExpansionController::close,
            subscriptionDetail = storageExpansionController.subscriptionDetail,
            trackingContext = storageExpansionController.trackingContext,
            sessionGeneration = accountSessionSnapshot.value.generation,
            sessionAuthenticated = accountSessionSnapshot.value.phase == AccountSessionPhase.Authenticated,
            sessionUserId = accountSessionSnapshot.value.identity?.userId.orEmpty(),
            repositoryGeneration = repositories.repositoryGeneration,
            commerceRepository = repositories.commerceRepository,
            cloudDriveRepository = repositories.cloudDriveRepository,
            paymentScopeController = paymentScopeController,
            launchNativePay = { request ->
                repositories.commerceDiagnosticService
                    .launchNativePay(request.toRuntimeRequest(), repositories.repositoryGeneration)
                    .toDomainResult()
            },
            startIapPayment = { request ->
                repositories.commerceDiagnosticService
                    .startIapPayment(request.toRuntimeRequest(), repositories.repositoryGeneration)
                    .toDomainResult()
            },
            awaitPaymentResult = { request ->
                repositories.commerceDiagnosticService
                    .awaitPaymentResult(request.toRuntimeRequest(), repositories.repositoryGeneration)
                    .toDomainResult()
            },
            currentTimeMillisProvider = repositories.currentTimeMillisProvider,
            onExpansionApplied = storageExpansionController::markExpansionApplied,
            onOpenAgreement = openAgreement,
            showText = { message ->
                logInfo(runtime, message)
                CozeToastManager.showText(message)
            },
            showError = { message ->
                logWarn(runtime, message)
                CozeToastManager.showError(message)
            },
            reporter = storageExpansionSubscriptionReporter(
                scope = scope,
                subscriptionDetail = storageExpansionController.subscriptionDetail,
                repositories = repositories,
                runtime = runtime,
            ),
        )
    }
}
