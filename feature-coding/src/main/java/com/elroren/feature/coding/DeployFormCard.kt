/*
 * Renders the deploy form from a loaded deploy page and from selections the caller keeps; the form
 * holds no state of its own, and every change goes back out through the callbacks. It works out
 * whether cloud deploy is available. A launched effect passes that flag and the current method to
 * DeployMethodFallbackEffect, and any new method comes back through onSelectMethod. The version
 * section always renders. The rest waits for a page and then branches on the project type: a mini
 * app gets channel tiles plus config rows for the selected channels, and other projects get the
 * method and resource section followed by the domain section. A non-blank error closes the column.
 */
package com.elroren.feature.coding

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Modifier
import com.elroren.domain.coding.CodingDeployCloudDevice
import com.elroren.domain.coding.CodingDeployMethod
import com.elroren.domain.coding.CodingDeployPage
import com.elroren.domain.coding.CodingDeployResourceConfig
import com.elroren.domain.coding.CodingDeployVersion
import com.elroren.domain.coding.CodingProjectType
import com.elroren.ui.theme.CozeTokens

/**
 * Deploy sheet form: the version card, then for a mini app its channels and their config, else
 * the deploy method with its resources and the domain; the creation error closes it.
 */
@Composable
internal fun DeployFormCard(
    page: CodingDeployPage?,
    selectedVersion: CodingDeployVersion?,
    selectedConnectors: Set<String>,
    deployMethod: CodingDeployMethod,
    selectedCloudDevice: CodingDeployCloudDevice?,
    effectiveResourceConfig: CodingDeployResourceConfig,
    errorMessage: String?,
    version: String,
    onSelectVersion: () -> Unit,
    onToggleConnector: (String) -> Unit,
    onShowMiniProgramConfig: () -> Unit,
    onOpenAuthorization: (String) -> Unit,
    onSelectMethod: (CodingDeployMethod) -> Unit,
    onOpenCloudDevices: () -> Unit,
    onModifyResources: (String) -> Unit,
    onOpenResourceSheet: () -> Unit,
    onRefreshAccess: () -> Unit,
) {
    // Cloud deploy is offered when the page lists cloud devices or reports why it could not.
    val cloudDeployEnabled = page != null &&
        (page.cloudDevices.isNotEmpty() || !page.cloudDevicesError.isNullOrBlank())
    // Keying on both values restarts the effect whenever the method or the cloud availability
    // changes, while a recomposition with the same pair leaves it running.
    LaunchedEffect(deployMethod, cloudDeployEnabled) {
        // Whatever the effect decides goes out through onSelectMethod, so the caller's
        // deployMethod stays the single source of the selected method.
        DeployMethodFallbackEffect(deployMethod, cloudDeployEnabled, onSelectMethod).run()
    }
    Column(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s2),
    ) {
        // Unlike the other section labels, this one comes in as text from the caller.
        DeployRequiredLabel(label = version)
        // Built before the page null check, so the version row and its retry show even while page
        // is null; the trailing () invokes the content the call returns.
        DeployFormCardContent(
            page = page,
            onVersionClick = onSelectVersion,
            onRetry = onRefreshAccess,
            selectedVersion = selectedVersion,
        )()
        // With no page, only the version section and any error appear.
        if (page != null) {
            // The project type alone decides the branch, so a mini app never shows the deploy
            // method, resources or domain sections.
            if (page.projectType == CodingProjectType.MiniApp) {
                DeployRequiredLabel(label = "部署渠道")
                // Tiles toggle connector ids through onToggleConnector; the set of selected ids
                // stays with the caller.
                DeployFormChannelsContent(page, selectedConnectors, onToggleConnector, onRefreshAccess)()
                // Only channels whose connectorId is in selectedConnectors get config rows, so
                // deselecting a tile removes its rows, and a selected id that is not in
                // page.channels adds nothing.
                DeployFormConfigContent(
                    page.channels.filter { it.connectorId in selectedConnectors },
                    onShowMiniProgramConfig,
                    onOpenAuthorization,
                )()
            } else {
                // Receives the same cloudDeployEnabled flag the fallback effect watches, along
                // with the effective resource config the caller has already resolved.
                CodingProjectDeployScreenDeployFormCardContent6(
                    effectiveDeployMethod = deployMethod,
                    page = page,
                    onRetry = onRefreshAccess,
                    resourceConfig = effectiveResourceConfig,
                    onResourceClick = onOpenResourceSheet,
                    selectedCloudDevice = selectedCloudDevice,
                    onCloudDeviceClick = onOpenCloudDevices,
                    onDeployMethodChange = onSelectMethod,
                    cloudDeployEnabled = cloudDeployEnabled,
                    onCloudResourceClick = onModifyResources,
                )()
                // The domain section follows the method section for every non mini app project and
                // shares the same refresh callback.
                DeployFormCardDomainContent(page, onRefreshAccess)()
            }
        }
        // A null, empty or whitespace-only message shows nothing.
        errorMessage?.takeIf { it.isNotBlank() }?.let {
            Text(text = it, color = SettingsDangerText, style = CozeTokens.Typography.xs12)
        }
    }
}
