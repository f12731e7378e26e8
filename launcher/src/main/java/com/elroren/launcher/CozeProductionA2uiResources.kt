/*
 * Adapts production repositories into chat A2UI resolvers, turns A2UI actions and enterprise
 * account state into commerce requests, and maps a points top-up open result to a UI decision. The
 * two composable factories keep one resolver object per composition and build a new one only when
 * the repository (or share id) they capture changes. Both resolvers call `getOrThrow`, so a failed
 * repository `Result` reaches the caller as an exception from the suspend call. The top-up path
 * goes from `toA2uiPointsTopUpRequest`, which may yield no request, to
 * `resolveCozeA2uiPointsTopUpDecision` once the open attempt reports its result.
 */
package com.elroren.launcher

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

import com.elroren.domain.commerce.UpgradeBenefitType
import com.elroren.domain.commerce.UpgradeDialogRequest
import com.elroren.domain.commerce.UpgradeDialogSecondaryActionDescriptor
import com.elroren.domain.commerce.UpgradeDialogTracking
import com.elroren.domain.commerce.UpgradeUnavailableText
import com.elroren.domain.enterprise.EnterpriseAccountSelection
import com.elroren.domain.enterprise.EnterpriseState
import com.elroren.domain.enterprise.isTeamEdition
import com.elroren.feature.chat.ChatA2uiOpenUpgradeDialogAction
import com.elroren.feature.chat.ChatA2uiResourceUrlResolver
import com.elroren.feature.chat.ChatExecutionMediaLocatorResolver
import com.elroren.feature.settings.PointsV35TopUpRequest
import com.elroren.feature.settings.PointsV35TopUpType

@Composable
internal fun rememberCozeProductionA2uiResourceUrlResolver(
    repositories: CozeProductionRepositories,
): ChatA2uiResourceUrlResolver {
    val repository = repositories.mediaResourceRepository
    // Keyed on the repository instance, so recompositions reuse the same resolver object until the
    // repository itself is replaced.
    return remember(repository) {
        object : ChatA2uiResourceUrlResolver {
            override suspend fun resolve(url: String, accountId: String?): String? =
                repository.resolvePlaybackUrl(resourceUrl = url, accountId = accountId).getOrThrow()
        }
    }
}

@Composable
internal fun rememberCozeProductionExecutionMediaLocatorResolver(
    repositories: CozeProductionRepositories,
    shareId: String? = null,
): ChatExecutionMediaLocatorResolver {
    val filesRepository = repositories.filePreviewRepository
    return remember(filesRepository, shareId) {
        object : ChatExecutionMediaLocatorResolver {
            override suspend fun resolve(locators: List<String>): Map<String, ByteArray> =
            locators.associateWith { input ->
                filesRepository.getFilePreview(
                    fileUri = input,
                    fileUrl = input.takeIf { it.isHttpUrl() }.orEmpty(),
                    fileName = input
                        .substringBefore('?')
                        .substringAfterLast('/')
                        .ifBlank { "execution-media.jpg" },
                    loadText = false,
                    loadBytes = true,
                    shareId = shareId.orEmpty(),
                ).getOrThrow().binaryContent
            }
        }
    }
}

private fun String.isHttpUrl(): Boolean {
    return startsWith("https://", ignoreCase = true) ||
        startsWith("http://", ignoreCase = true)
}

/**
 * Absent tracking, or absent fields within it, become empty strings, so the request never carries
 * null tracking values.
 */
fun ChatA2uiOpenUpgradeDialogAction.toUpgradeDialogRequest(): UpgradeDialogRequest {
    return UpgradeDialogRequest(
        benefitType = UpgradeBenefitType(benefitType),
        recommendLevel = targetLevel,
        contentScene = contentScene,
        tracking = UpgradeDialogTracking(
            fromEntrance = tracking?.entrance.orEmpty(),
            position = tracking?.position.orEmpty(),
            targetType = tracking?.targetType.orEmpty(),
            targetName = tracking?.targetName.orEmpty(),
        ),
    )
}

/**
 * Returns null when no top-up target can be named: a pending or removed selection, or an
 * organization whose id is blank after trimming. A personal account always maps to the Person type
 * with an empty enterprise id.
 */
fun EnterpriseState.toA2uiPointsTopUpRequest(): PointsV35TopUpRequest? {
    val target = when (val selection = accountSelection) {
        EnterpriseAccountSelection.Personal -> PointsV35TopUpType.Person to ""
        EnterpriseAccountSelection.PendingOrganization -> return null
        is EnterpriseAccountSelection.Organization -> {
            val organizationId = selection.organization.enterpriseId.trim()
            if (organizationId.isEmpty()) return null
            // The top-up type follows the organization's edition: team-edition organizations use
            // Team, all others use Enterprise.
            val targetType = if (selection.organization.isTeamEdition()) {
                PointsV35TopUpType.Team
            } else {
                PointsV35TopUpType.Enterprise
            }
            targetType to organizationId
        }
        is EnterpriseAccountSelection.Removed -> return null
    }
    return PointsV35TopUpRequest(
        from = "a2ui_card",
        position = "chatbox",
        type = target.first,
        enterpriseId = target.second,
    )
}

/**
 * A null result is handled like InvalidScope. Any result not listed here, including ones added
 * later to the result type, falls through to TopUpAccepted.
 */
internal fun resolveCozeA2uiPointsTopUpDecision(
    openResult: CozePointsV35TopUpOpenResult?,
): CozeA2uiPointsTopUpDecision = when (openResult) {
        null,
        CozePointsV35TopUpOpenResult.InvalidScope,
        -> CozeA2uiPointsTopUpDecision.ShowError(message = "账号信息正在更新，请稍后重试")
        CozePointsV35TopUpOpenResult.EligibilityLoading ->
            CozeA2uiPointsTopUpDecision.ShowError(message = "正在获取积分增购信息，请稍后重试")
        // Both outcomes show the same upgrade prompt, paired with the secondary action from
        // `a2uiPointsUpgradeAction`.
        CozePointsV35TopUpOpenResult.PermissionDenied,
        CozePointsV35TopUpOpenResult.PurchaseUnavailable,
        -> CozeA2uiPointsTopUpDecision.ShowUpgradePrompt(
            text = UpgradeUnavailableText(
                title = "当前版本不支持增购积分",
                message = "升级至支持积分增购的套餐后，即可继续增购积分",
                confirmText = "我知道了",
            ),
            action = a2uiPointsUpgradeAction(),
        )
        else -> CozeA2uiPointsTopUpDecision.TopUpAccepted
    }

/**
 * Only the benefit type and the entrance are set, and every other request field keeps its
 * constructor default.
 */
fun a2uiPointsUpgradeDialogRequest(): UpgradeDialogRequest {
    return UpgradeDialogRequest(
        benefitType = UpgradeBenefitType(323),
        tracking = UpgradeDialogTracking(fromEntrance = "points_list"),
    )
}

fun a2uiPointsUpgradeAction(): UpgradeDialogSecondaryActionDescriptor {
    return UpgradeDialogSecondaryActionDescriptor(
        actionId = "a2ui-points-upgrade",
        text = "升级套餐",
    )
}
