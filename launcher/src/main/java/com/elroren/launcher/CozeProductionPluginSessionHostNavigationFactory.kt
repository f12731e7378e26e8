/*
 * Builds the app services for one plugin panel by passing host-owned repositories, runtime,
 * coroutine scope and reporters into a single call to createCozeProductionPluginAppServices. The
 * factory keeps a host, a normalized session target and a UI host context, and combines them with
 * the panel selection and runtime context given to each create call. The composer binding, the
 * gateway, the event port and the drive port all receive the same normalized target. The selected
 * package's trust policy decides which download and request-proxy abilities are switched on.
 */
package com.elroren.launcher

import com.elroren.domain.plugin.runtime.PluginRequestCredentialPolicy
import com.elroren.domain.plugin.runtime.PluginRuntimePanelSelection
import com.elroren.domain.plugin.runtime.PluginTrustLevel
import com.elroren.plugin.runtime.contract.PluginRuntimeSessionTarget
import com.elroren.plugin.runtime.navigation.PluginRuntimeAppServicesFactory
import com.elroren.plugin.runtime.service.PluginAppServices
import com.elroren.plugin.runtime.service.PluginDisplayModePort
import com.elroren.plugin.runtime.service.PluginReferenceOwner
import com.elroren.plugin.runtime.service.PluginRuntimeContext
import com.elroren.plugin.runtime.service.PluginUiHostContext
import com.elroren.plugin.runtime.service.PluginUiTheme

import kotlinx.coroutines.Job

/**
 * None of the three fields is reassigned, so repeated create calls read the same host, target and
 * context. The download port takes its account generation from the normalized target, while the
 * event and drive ports take host.currentAccountGeneration.
 */
internal class CozeProductionPluginSessionHostNavigationFactory(
    private val host: CozeProductionPluginSessionHost,
    private val normalizedTarget: PluginRuntimeSessionTarget,
    private val hostContext: PluginUiHostContext,
) : PluginRuntimeAppServicesFactory {
    /**
     * A new drive delete-confirmation port is made on each call, and a composer binding is
     * acquired for the target on each call. Platform resource link downloads are allowed only when
     * the trust level is TRUSTED. The authenticated request proxy is enabled only when the
     * credential policy is BUILTIN_X_TT_TOKEN, and the dark theme is used only when the host theme
     * is DARK. commerceLifecycleJob is the Job element of the owner scope, so it is null if that
     * scope holds no Job.
     */
    override suspend fun create(
        selection: PluginRuntimePanelSelection,
        context: PluginRuntimeContext,
    ): PluginAppServices =
        createCozeProductionPluginAppServices(
            runtime = host.runtime,
            runtimeContext = context,
            composer = host.composerBindings.acquire(normalizedTarget),
            gateway = host.createPluginGateway(selection, normalizedTarget, context),
            events = createProductionPluginEventPort(
                chatRepository = host.chatRepository,
                target = normalizedTarget,
                currentAccountGeneration = host.currentAccountGeneration,
            ),
            drive = ProductionPluginDrivePort(
                repository = host.driveRepository,
                runtime = host.runtime,
                target = normalizedTarget,
                currentAccountGeneration = host.currentAccountGeneration,
                deleteConfirmation = host.driveDeleteConfirmations.createPort(),
                actionExecution = host.actionExecution,
            ),
            download = ProductionPluginFileDownloadPort(
                runtime = host.runtime,
                allowPlatformResourceLinkDownload = selection.packageValue.trustPolicy.trustLevel == PluginTrustLevel.TRUSTED,
                actionExecution = host.actionExecution,
                transitionObserver = host.transitionObserver,
                accountGeneration = normalizedTarget.accountGeneration,
            ),
            display = PluginDisplayModePort(host::requestPresentationDisplayMode),
            composerReferenceOwner =
                PluginReferenceOwner(
                    pluginId = selection.packageValue.identity.pluginId,
                    panelId = selection.panel.id,
                    pluginName = selection.packageValue.presentation.label,
                ),
            authenticatedRequestProxyEnabled =
                selection.packageValue.trustPolicy.requestCredentialPolicy ==
                    PluginRequestCredentialPolicy.BUILTIN_X_TT_TOKEN,
            requestProxyCallerCredentialOrigins = selection.callerCredentialRequestProxyOrigins(),
            darkTheme = hostContext.theme == PluginUiTheme.DARK,
            requestProxyPlatformHeaders = host.requestProxyPlatformHeadersProvider(),
            requestProxyOrganizationHeaderEnabled = shouldRestoreCozePluginOrganizationHeader(
                selection.packageValue.trustPolicy,
            ),
            requestProxyOrganizationHeaderOriginsProvider = host.requestProxyOrganizationHeaderOriginsProvider,
            adapter = host.commerceUpgradeHostAdapter,
            commerceLifecycleJob = host.ownerScope.coroutineContext[Job],
            slardarReporter = host.slardarReporter,
            productTrackingScope = host.ownerScope,
        )
}
