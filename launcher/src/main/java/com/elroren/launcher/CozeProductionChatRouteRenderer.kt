package com.elroren.launcher

import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope
import com.elroren.domain.commerce.UpgradeBenefitType
import com.elroren.domain.commerce.UpgradeDialogRequest
import com.elroren.feature.task.TaskMarkdownUiCapability

// Preloaded upgrade-dialog requests and their sets, and a disposable-effect helper.

private val CozeTaskMarkdownUiCapability = TaskMarkdownUiCapability(
    renderTableContent = { tableHeader, tableContent ->
        MarkdownTableContentView(
            tableHeader = tableHeader,
            tableContent = tableContent,
            renderHeaderCell = { cell -> MarkdownTableCell(cell) },
            renderBodyCell = { cell -> MarkdownTableCell(cell) },
        )
    },
    renderHtmlLongPressMenuSheet = { url ->
        CommonChat(state = rememberChatAppState()).CustomHtmlLongPressMenuBottomSheet(url)
    },
)

private val VideoNoBrandExportUpgradeHeaderPreloadRequest = UpgradeDialogRequest(
    benefitType = UpgradeBenefitType(388),
)

private val DeviceQuotaUpgradeHeaderPreloadRequest = UpgradeDialogRequest(
    benefitType = UpgradeBenefitType(379),
)

/**
 * Several entries share a benefit type and differ only by deviceId, so each device keeps its own
 * entry in the set.
 */
private val DeviceSpecUpgradePreloadRequests = setOf(
    UpgradeDialogRequest(benefitType = UpgradeBenefitType(384), deviceId = "1"),
    UpgradeDialogRequest(benefitType = UpgradeBenefitType(384), deviceId = "2"),
    UpgradeDialogRequest(benefitType = UpgradeBenefitType(380), deviceId = "3"),
    UpgradeDialogRequest(benefitType = UpgradeBenefitType(376), deviceId = "101"),
    UpgradeDialogRequest(benefitType = UpgradeBenefitType(377), deviceId = "102"),
    UpgradeDialogRequest(benefitType = UpgradeBenefitType(377), deviceId = "103"),
    UpgradeDialogRequest(benefitType = UpgradeBenefitType(377), deviceId = "104"),
    UpgradeDialogRequest(benefitType = UpgradeBenefitType(377), deviceId = "105"),
)

/**
 * Set plus element returns a new set. The quota header's benefit type differs from every spec
 * entry, so the result holds nine requests.
 */
private val DeviceUpgradePreloadRequests =
    DeviceSpecUpgradePreloadRequests + DeviceQuotaUpgradeHeaderPreloadRequest

/**
 * Shares benefit type 385 with the cloud-agent request. Only the deviceId tells the two apart
 * inside the new-agent set.
 */
private val AgentTemplateUpgradeHeaderPreloadRequest = UpgradeDialogRequest(
    benefitType = UpgradeBenefitType(385),
    deviceId = "agent-profession-template",
)

private val CloudAgentUpgradeHeaderPreloadRequest = UpgradeDialogRequest(
    benefitType = UpgradeBenefitType(385),
)

private val LocalAgentUpgradeHeaderPreloadRequest = UpgradeDialogRequest(
    benefitType = UpgradeBenefitType(386),
)

private val NewAgentUpgradePreloadRequests = setOf(
    AgentTemplateUpgradeHeaderPreloadRequest,
    CloudAgentUpgradeHeaderPreloadRequest,
    LocalAgentUpgradeHeaderPreloadRequest,
)

private val SkillApiFreeUpgradeHeaderPreloadRequest = UpgradeDialogRequest(
    benefitType = UpgradeBenefitType(392),
)

private val UsageBasedSkillInstallUpgradeHeaderPreloadRequest = UpgradeDialogRequest(
    benefitType = UpgradeBenefitType(107),
    deviceId = "usage-based-skill-install",
)

private val VideoSpeedUpUpgradeHeaderPreloadRequest = UpgradeDialogRequest(
    benefitType = UpgradeBenefitType(387),
)

private val DriveStorageUpgradeHeaderPreloadRequest = UpgradeDialogRequest(
    benefitType = UpgradeBenefitType(630),
)

private val DriveCapacityLimitUpgradeHeaderPreloadRequest = UpgradeDialogRequest(
    benefitType = UpgradeBenefitType(635),
)

private val ModelAccessUpgradeHeaderPreloadRequest = UpgradeDialogRequest(
    benefitType = UpgradeBenefitType(272),
)

private val ModelQuotaUpgradeHeaderPreloadRequest = UpgradeDialogRequest(
    benefitType = UpgradeBenefitType(276),
)

private val PointsUpgradeHeaderPreloadRequest = UpgradeDialogRequest(
    benefitType = UpgradeBenefitType(323),
)

private val MultimodalModelUpgradeHeaderPreloadRequest = UpgradeDialogRequest(
    benefitType = UpgradeBenefitType(390),
)

/**
 * This one and the next reuse benefit type 390 from the plain multimodal request and differ by
 * deviceId, giving three separate entries.
 */
private val SeedreamMultimodalModelUpgradeHeaderPreloadRequest = UpgradeDialogRequest(
    benefitType = UpgradeBenefitType(390),
    deviceId = "doubao-seedream-5-0-pro"
)

private val SeedanceSotaMultimodalModelUpgradeHeaderPreloadRequest = UpgradeDialogRequest(
    benefitType = UpgradeBenefitType(390),
    deviceId = "seedance2.5_pro"
)

private val MultimodalModelUpgradePreloadRequests = setOf(
    MultimodalModelUpgradeHeaderPreloadRequest,
    SeedreamMultimodalModelUpgradeHeaderPreloadRequest,
    SeedanceSotaMultimodalModelUpgradeHeaderPreloadRequest
)

/**
 * Holds the same benefit type and deviceId as the Seedance request in the multimodal set, but is a
 * separate value. Editing one does not change the other.
 */
private val VideoSeedanceModelUpgradeHeaderPreloadRequest = UpgradeDialogRequest(
    benefitType = UpgradeBenefitType(390),
    deviceId = "seedance2.5_pro",
)

private val VideoProjectChatUpgradePreloadRequests = setOf(
    VideoSpeedUpUpgradeHeaderPreloadRequest,
    MultimodalModelUpgradeHeaderPreloadRequest,
    VideoSeedanceModelUpgradeHeaderPreloadRequest,
)

/**
 * The union keeps setOf's insertion order, so the model-access request iterates first, then the
 * multimodal ones.
 */
private val AgentProfileUpgradePreloadRequests =
    setOf(ModelAccessUpgradeHeaderPreloadRequest) + MultimodalModelUpgradePreloadRequests

/**
 * Drive, points and model requests come first, followed by the multimodal set appended through
 * union.
 */
private val ChatUpgradePreloadRequests = setOf(
    ModelAccessUpgradeHeaderPreloadRequest,
    ModelQuotaUpgradeHeaderPreloadRequest,
    PointsUpgradeHeaderPreloadRequest,
    DriveStorageUpgradeHeaderPreloadRequest,
    DriveCapacityLimitUpgradeHeaderPreloadRequest,
) + MultimodalModelUpgradePreloadRequests

private val CodingScaleUpUpgradeHeaderPreloadRequest = UpgradeDialogRequest(
    benefitType = UpgradeBenefitType(354),
)

private val ProjectCollaborationUpgradeHeaderPreloadRequest = UpgradeDialogRequest(
    benefitType = UpgradeBenefitType(381),
)

/**
 * onDispose runs when this effect leaves composition or its keys change, so chatRouteHidden is
 * reported each time the route's effect is torn down, not on recomposition.
 */
private fun DisposableEffectScope.chatRouteDisposableEffect(
    reporter: ChatInputAreaStabilityReporter,
): DisposableEffectResult = onDispose { reporter.chatRouteHidden() }
