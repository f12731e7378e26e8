/*
 * Builds, during composition, the three stores behind the new-agent screen and the coordinator
 * that runs agent creation. Each store is wrapped in a FeatureStoreOwner held by remember, keyed
 * on the dependencies its construction captures. Each owner is released by a DisposableEffect
 * keyed on that owner. All stores share the caller's coroutine scope, transition observer and
 * account generation provider. The returned NewAgentScreenStores only exposes the current store of
 * each owner.
 */
package com.elroren.feature.agent

import com.elroren.domain.extension.ExtensionProductBenefitChecker
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.remember
import com.elroren.domain.commerce.CommerceRepository
import com.elroren.domain.device.ConversationExecutionEnvironment
import com.elroren.domain.device.ConversationExecutionEnvironmentRepository
import com.elroren.domain.device.ConversationExecutionTarget
import com.elroren.domain.device.DeviceRepository
import com.elroren.domain.extension.ExtensionRepository
import com.elroren.domain.skill.SkillRepository
import com.elroren.ui.architecture.FeatureStoreOwner
import com.elroren.ui.architecture.diagnostics.ActionExecutionContract
import com.elroren.ui.architecture.diagnostics.TransitionObserver
import kotlinx.coroutines.CoroutineScope

/**
 * 聚合 NewAgentScreen 使用的状态仓库。
 */
data class NewAgentScreenStores(
    val creation: NewAgentStore,
    val initialExtension: NewAgentInitialExtensionStore,
    val cloudComputer: NewAgentCloudComputerStore,
)

/**
 * The coordinator is rebuilt whenever any of the five keys changes. A refresh lambda or reporter
 * that the caller creates anew on each recomposition therefore yields a new coordinator every
 * time.
 */
@Composable
internal fun rememberNewAgentCreationCoordinator(
    creationViewModel: AgentCreationViewModel,
    deviceRepository: DeviceRepository,
    executionEnvironmentRepository: ConversationExecutionEnvironmentRepository,
    refreshCreatedAgentConversations: suspend () -> Result<Unit>,
    technicalReporter: AgentTechnicalReporter,
): NewAgentCreationCoordinator = remember(
    creationViewModel,
    deviceRepository,
    executionEnvironmentRepository,
    refreshCreatedAgentConversations,
    technicalReporter,
) {
    /**
     * The coordinator gets the view model, an actor built from the device repository and the
     * refresh function, and a function that switches a space to cloud execution by calling
     * updateEnvironment.
     */
    NewAgentCreationCoordinator(
        viewModel = creationViewModel,
        actor = DefaultNewAgentCreationActor(
            deviceRepository = deviceRepository,
            refreshConversations = refreshCreatedAgentConversations,
        ),
        // Points the given conversation's execution environment at the cloud.
        initializeCloudExecutionEnvironment = { spaceId ->
            executionEnvironmentRepository.updateEnvironment(
                spaceId,
                ConversationExecutionEnvironment(ConversationExecutionTarget.Cloud),
            )
        },
        technicalReporter = technicalReporter,
    )
}

/**
 * Returns the current store of each of the three owners. A store instance changes whenever its
 * owner is rebuilt by a change in one of that owner's keys.
 */
@Composable
fun rememberNewAgentScreenStores(
    scope: CoroutineScope,
    deviceRepository: DeviceRepository,
    commerceRepository: CommerceRepository,
    extensionRepository: ExtensionRepository,
    skillRepository: SkillRepository,
    isEnterprise: Boolean,
    isEnterpriseAdmin: Boolean,
    hasEnterprise: Boolean,
    contract: ActionExecutionContract?,
    transitionObserver: TransitionObserver,
    accountGenerationProvider: () -> Long,
    currentTimeMillisProvider: () -> Long,
    technicalReporter: AgentTechnicalReporter,
): NewAgentScreenStores {
    // Each store has its own owner and its own remember keys, so a change such as
    // isEnterpriseAdmin rebuilds only the cloud computer store and leaves the others in place.
    val mainStoreOwner = remember(
        deviceRepository,
        commerceRepository,
        transitionObserver,
        accountGenerationProvider,
        technicalReporter,
        scope,
    ) {
        // The creation store's actor is built from the device and commerce repositories, which is
        // why both appear among this owner's keys.
        FeatureStoreOwner(
            NewAgentStore(
                scope = scope,
                actor = DefaultNewAgentActor(
                    deviceRepository = deviceRepository,
                    commerceRepository = commerceRepository,
                ),
                transitionObserver = transitionObserver,
                accountGenerationProvider = accountGenerationProvider,
                technicalReporter = technicalReporter,
            ),
        )
    }
    val initialExtensionStoreOwner = remember(
        extensionRepository,
        commerceRepository,
        skillRepository,
        isEnterprise,
        hasEnterprise,
        transitionObserver,
        accountGenerationProvider,
        scope,
    ) {
        // Team-scope extensions are offered only to an account that has an enterprise.
        FeatureStoreOwner(
            NewAgentInitialExtensionStore(
                scope = scope,
                actor = DefaultNewAgentInitialExtensionActor(
                    extensionRepository = extensionRepository,
                    skillRepository = skillRepository,
                    isEnterprise = isEnterprise,
                ),
                productBenefitChecker = object : ExtensionProductBenefitChecker {
                    // Adapts the commerce repository to the checker interface by forwarding the
                    // requested benefit types unchanged. It returns the repository's result, a map
                    // from benefit type to availability. Because it captures commerceRepository,
                    // that repository is one of this owner's keys.
                    override suspend fun check(benefitTypes: Set<Int>): Result<Map<Int, Boolean>> =
                        commerceRepository.checkProductBenefitAvailability(benefitTypes)
                },
                showTeamScope = hasEnterprise,
                transitionObserver = transitionObserver,
                accountGenerationProvider = accountGenerationProvider,
            ),
        )
    }
    // currentTimeMillisProvider is a key because the name suffix lambda below captures it.
    // isEnterprise and isEnterpriseAdmin are passed straight to the store.
    val cloudComputerStoreOwner = remember(
        deviceRepository,
        commerceRepository,
        isEnterprise,
        isEnterpriseAdmin,
        contract,
        transitionObserver,
        accountGenerationProvider,
        currentTimeMillisProvider,
        scope,
    ) {
        // For example, a time of 1700000123456 gives the suffix "123456". takeLast(6) returns the
        // whole string when the number has fewer than six digits.
        FeatureStoreOwner(
            NewAgentCloudComputerStore(
                scope = scope,
                actor = DefaultNewAgentCloudComputerActor(
                    deviceRepository = deviceRepository,
                    commerceRepository = commerceRepository,
                ),
                isEnterprise = isEnterprise,
                isEnterpriseAdmin = isEnterpriseAdmin,
                // Last six digits of the current time.
                computerNameSuffixProvider = {
                    currentTimeMillisProvider().toString().takeLast(6)
                },
                actionExecution = contract,
                transitionObserver = transitionObserver,
                accountGenerationProvider = accountGenerationProvider,
            ),
        )
    }
    // Each owner is disposed by its own effect, when that owner is replaced or when leaving
    // composition.
    DisposableEffect(mainStoreOwner) {
        onDispose {
            // The effect is keyed on the owner instance, so this onDispose holds the old owner.
            // When remember replaces it, the old store is disposed while the new one is already
            // being returned.
            mainStoreOwner.dispose()
        }
    }
    DisposableEffect(initialExtensionStoreOwner) {
        onDispose {
            // Disposes the extension owner when isEnterprise or hasEnterprise changes, among its
            // other keys. The other two owners are left alone.
            initialExtensionStoreOwner.dispose()
        }
    }
    DisposableEffect(cloudComputerStoreOwner) {
        onDispose {
            // Disposes the cloud computer owner on its own key changes, such as isEnterpriseAdmin
            // or currentTimeMillisProvider.
            cloudComputerStoreOwner.dispose()
        }
    }
    return NewAgentScreenStores(
        creation = mainStoreOwner.store,
        initialExtension = initialExtensionStoreOwner.store,
        cloudComputer = cloudComputerStoreOwner.store,
    )
}
