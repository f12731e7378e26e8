package com.elroren.data.deployment

import com.elroren.api.deploy_api.CommonDeployArtifactType
import com.elroren.api.deploy_api.CommonDeployDeployConnectorData
import com.elroren.api.deploy_api.CommonDeployProjectType
import com.elroren.api.deploy_api.PublicDeployGetDeployHistoryData
import com.elroren.api.deploy_api.PublicDeployV2DeployApplicationV2
import com.elroren.domain.deployment.DeploymentApplication
import com.elroren.domain.deployment.DeploymentApplicationType
import com.elroren.domain.deployment.DeploymentQrCode

import java.util.concurrent.CancellationException

/** Reports only whether a page token is present, never its value. */
private fun String?.safePageToken(): String = if (isNullOrBlank()) "none" else "present"

private fun List<PublicDeployGetDeployHistoryData>.toMiniProgramQrCode(): DeploymentQrCode? {
    // Histories are tried in order. The first connector with a non-blank share link wins, and the
    // result is null when none has one.
    for (history in miniProgramCandidateHistories()) {
        val connector = history.connectorDataList.orEmpty().firstOrNull { !it.shareLink.isNullOrBlank() }
        val shareLink = connector?.shareLink?.trim()?.takeIf { it.isNotBlank() }
        if (connector != null && shareLink != null) {
            return DeploymentQrCode.RemoteImage(shareLink, connector.miniProgramQrCodeLabel())
        }
    }
    return null
}

private fun List<PublicDeployGetDeployHistoryData>.toMobileQrCode(): DeploymentQrCode? {
    for (history in this) {
        val artifact = history.mobileArtifactList.orEmpty().firstOrNull {
            it.artifactType == CommonDeployArtifactType.Android && !it.artifactUrl.isNullOrBlank()
        }
        // The blank check above already excludes whitespace-only URLs, so the trimmed value is
        // never empty.
        val artifactUrl = artifact?.artifactUrl?.trim() ?: continue
        return DeploymentQrCode.Generated(artifactUrl, "移动应用二维码")
    }
    return null
}

/**
 * Like `runCatching`, but rethrows [CancellationException] so cancellation keeps propagating.
 */
private suspend fun <T> resultPreservingCancellation(
    block: suspend () -> T,
): Result<T> =
    try {
        Result.success(block())
    } catch (cause: CancellationException) {
        throw cause
    } catch (cause: Throwable) {
        Result.failure(cause)
    }

private fun ensureSuccess(code: Double?, message: String?, fallbackMessage: String) {
    // A missing code counts as success. Only a non-zero code throws, and the fallback is used when
    // the message is blank.
    if (code != null && code != 0.0) {
        throw IllegalStateException(message?.takeIf { it.isNotBlank() } ?: fallbackMessage)
    }
}

private fun String.requiredApplicationId(): String =
    trim().takeIf { it.isNotBlank() } ?: throw IllegalArgumentException("applicationId 不能为空")

/** Mini program histories, or all histories when none of them is a mini program. */
private fun List<PublicDeployGetDeployHistoryData>.miniProgramCandidateHistories(): List<PublicDeployGetDeployHistoryData> =
    filter { it.isMiniProgramHistory() }.ifEmpty { this }

private fun CommonDeployDeployConnectorData.miniProgramQrCodeLabel(): String {
    // The suffix is stripped so it is not doubled: "Demo小程序" gives "Demo小程序二维码".
    val name = connectorName.orEmpty().removeSuffix("小程序")
    return if (name.isNotBlank()) "${name}小程序二维码" else "小程序二维码"
}

private fun PublicDeployGetDeployHistoryData.isMiniProgramHistory(): Boolean =
    effectiveProjectType() == CommonDeployProjectType.WechatMiniProgram

/** General projects carry their concrete type in `generalProjectType`. */
private fun PublicDeployGetDeployHistoryData.effectiveProjectType() =
    if (projectType == CommonDeployProjectType.General &&
        generalProjectType != null &&
        generalProjectType != CommonDeployProjectType.General
    ) {
        generalProjectType
    } else {
        projectType
    }

/**
 * Only non-page applications with a deploy unit and a General type need their history checked.
 */
private fun PublicDeployV2DeployApplicationV2.shouldResolveHistoryType(application: DeploymentApplication): Boolean =
    application.deployUnitId.isNotBlank() && !application.isPage &&
        projectType == CommonDeployProjectType.General

/**
 * Web and Unknown are skipped, so the first more specific type wins. The result is null when every
 * history maps to one of them.
 */
private fun List<PublicDeployGetDeployHistoryData>.resolvedApplicationType(): DeploymentApplicationType? =
    asSequence()
        .map { history -> history.effectiveProjectType().toDomainApplicationType() }
        .filter { it != DeploymentApplicationType.Web && it != DeploymentApplicationType.Unknown }
        .firstOrNull()
