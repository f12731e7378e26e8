/*
 * Turns deploy records and their channels into display text and presentation models for the coding
 * feature's deploy screens. Record-level helpers pick the domain to show, ensure there is at least
 * one channel, and build QR entries for mobile artifacts. Channel helpers map a status to a label
 * with a warning, positive or danger tone, and name the target. miniProgramPresentation first
 * resolves the platform through the private miniProgramPlatform, then builds title, description,
 * platform entry and QR image from the connector's app status. Every function is a pure mapping
 * with no shared state, so they can be called in any order.
 */
package com.elroren.feature.coding

import com.elroren.domain.coding.CodingDeployArtifactType
import com.elroren.domain.coding.CodingDeployConnectorAppStatus
import com.elroren.domain.coding.CodingDeployDomainVisitStatus
import com.elroren.domain.coding.CodingDeployProjectType
import com.elroren.domain.coding.CodingDeployRecord
import com.elroren.domain.coding.CodingDeployRecordChannel
import com.elroren.domain.coding.CodingDeployStage
import com.elroren.domain.coding.CodingDeployStageLabel
import com.elroren.domain.coding.CodingDeployStatus
import com.elroren.domain.coding.CodingDeployTarget

/**
 * Compared with connector.connectorId in miniProgramPlatform, so a channel whose target is not
 * WechatMini still takes the first platform branch when its connector carries this id.
 */
private const val WechatConnectorId = "10000127"

/**
 * Same role as WechatConnectorId, but for the DouyinMini platform branch.
 */
private const val DouyinConnectorId = "10000126"

/**
 * The navigation target is simply the record id, returned unchanged.
 */
internal fun deployNavigationTarget(record: CodingDeployRecord): String =
    record.id

internal fun CodingDeployRecord.primaryDomain(): String {
    // Prefer the primary or default domain, otherwise the first domain with any address.
    val domain = domains.firstOrNull { it.visitStatus == CodingDeployDomainVisitStatus.Primary || it.activeDefault }
        ?: domains.firstOrNull { it.domainDisplay.isNotBlank() || it.domain.isNotBlank() }
    // displayDomain wins over the raw domain. If no domain entry matched, or both its fields are
    // blank, the first non-blank entry of domainList is used, and the result is an empty string if
    // there is none. Example: domains empty and domainList ["", "x"] gives "x".
    return domain?.domainDisplay?.takeIf { it.isNotBlank() }
        ?: domain?.domain?.takeIf { it.isNotBlank() }
        ?: domainList.firstOrNull { it.isNotBlank() }.orEmpty()
}

/**
 * When the record has no channels, returns one synthetic Default channel built from the
 * record-level status, stages and log URL, with a blank log key and no connector. Callers
 * therefore always get at least one channel, and its name comes from the project-type branch of
 * displayName.
 */
internal fun CodingDeployRecord.displayChannels(): List<CodingDeployRecordChannel> =
    channels.ifEmpty {
        listOf(
            CodingDeployRecordChannel(
                target = CodingDeployTarget.Default,
                status = status,
                stages = stages,
                deployLogUrl = deployLogUrl,
                deployLogKey = "",
                connector = null,
            ),
        )
    }

/**
 * Keeps the artifact order. Each Android or iOS artifact with a non-blank URL gives one entry, so
 * two Android artifacts give two "Android" entries, and every other type is dropped.
 */
internal fun CodingDeployRecord.mobileArtifactQrCodes(): List<CodingDeployQrCodeModel> =
    mobileArtifacts.mapNotNull { artifact ->
        val title = when (artifact.type) {
            CodingDeployArtifactType.Android -> "Android"
            CodingDeployArtifactType.IOS -> "iOS"
            else -> null
        }
        val url = artifact.artifactUrl.takeIf { it.isNotBlank() }
        if (title == null || url == null) {
            null
        } else {
            CodingDeployQrCodeModel(label = title, content = url)
        }
    }

/**
 * Checks run in a fixed order: Skill projects use the packaging wording for any status, then
 * succeeded WechatMiniProgram channels defer to the connector, then everything else gets the
 * generic deploy wording. Canceled, Interrupted and null carry no tone flag.
 */
internal fun CodingDeployRecordChannel.channelPresentation(
    projectType: CodingDeployProjectType?,
): CodingDeployChannelPresentation {
    if (projectType == CodingDeployProjectType.Skill) {
        return when (status) {
            CodingDeployStatus.Pending,
            CodingDeployStatus.Running,
            -> CodingDeployChannelPresentation("打包中", warning = true)

            CodingDeployStatus.Succeeded -> CodingDeployChannelPresentation("打包成功", positive = true)
            CodingDeployStatus.Failed -> CodingDeployChannelPresentation("打包失败", danger = true)
            CodingDeployStatus.Canceled -> CodingDeployChannelPresentation("打包取消")
            CodingDeployStatus.Interrupted -> CodingDeployChannelPresentation("已中断")
            null -> CodingDeployChannelPresentation("未知状态")
        }
    }

    // The check is on the project type, not the channel target. Only a Succeeded status reaches
    // the connector check, so a running mini program still shows the generic "部署中". Example:
    // Succeeded with a null connector maps to "部署成功", positive.
    if (status == CodingDeployStatus.Succeeded && projectType == CodingDeployProjectType.WechatMiniProgram) {
        return when (connector?.appStatus) {
            CodingDeployConnectorAppStatus.Auditing -> CodingDeployChannelPresentation("审核中", warning = true)
            CodingDeployConnectorAppStatus.AuditUnPass -> CodingDeployChannelPresentation("审核失败", danger = true)
            CodingDeployConnectorAppStatus.ReleaseFailed -> CodingDeployChannelPresentation("发布失败", danger = true)
            CodingDeployConnectorAppStatus.AuditPass -> CodingDeployChannelPresentation("发布中", warning = true)
            CodingDeployConnectorAppStatus.Running,
            CodingDeployConnectorAppStatus.Released,
            -> CodingDeployChannelPresentation("已发布", positive = true)

            null -> CodingDeployChannelPresentation("部署成功", positive = true)
        }
    }

    return when (status) {
        CodingDeployStatus.Pending,
        CodingDeployStatus.Running,
        -> CodingDeployChannelPresentation("部署中", warning = true)

        CodingDeployStatus.Succeeded -> CodingDeployChannelPresentation("部署成功", positive = true)
        CodingDeployStatus.Failed -> CodingDeployChannelPresentation("部署失败", danger = true)
        CodingDeployStatus.Canceled -> CodingDeployChannelPresentation("已取消")
        CodingDeployStatus.Interrupted -> CodingDeployChannelPresentation("已中断")
        null -> CodingDeployChannelPresentation("未知状态")
    }
}

/**
 * Only the Default target depends on projectType, and any other type, null included, reads "Web
 * 应用". A null target falls back to the connector name, or an empty string.
 */
internal fun CodingDeployRecordChannel.displayName(
    projectType: CodingDeployProjectType?,
): String =
    when (target) {
        CodingDeployTarget.WechatMini -> "微信小程序"
        CodingDeployTarget.DouyinMini -> "抖音小程序"
        CodingDeployTarget.Default -> when (projectType) {
            CodingDeployProjectType.App -> "移动应用"
            CodingDeployProjectType.Skill -> "技能"
            CodingDeployProjectType.WechatMiniProgram -> "小程序"
            else -> "Web 应用"
        }

        null -> connector?.connectorName?.takeIf { it.isNotBlank() }.orEmpty()
    }

/**
 * Branches on the connector's app status, so a missing connector lands in the null branch. Every
 * branch except the last two shows the platform entry only when the resolved platform URL is
 * non-blank. In the else branch of miniProgramPlatform that URL is always empty, which hides the
 * entry.
 */
internal fun CodingDeployRecordChannel.miniProgramPresentation(): CodingDeployMiniProgramPresentation {
    val platform = miniProgramPlatform()
    return when (connector?.appStatus) {
        CodingDeployConnectorAppStatus.Auditing ->
            CodingDeployMiniProgramPresentation(
                title = "已部署，审核中",
                description = "已提交${platform.name}审核，审核状态请在${platform.name}平台查看",
                status = CodingDeployChannelPresentation("审核中", warning = true),
                platformName = platform.name,
                platformUrl = platform.url,
                showPlatformEntry = platform.url.isNotBlank(),
                qrImageUrl = null,
            )
        CodingDeployConnectorAppStatus.AuditUnPass ->
            CodingDeployMiniProgramPresentation(
                title = "已部署，审核失败",
                description = "${platform.name}平台审核未通过，详细结果请在${platform.name}平台查看",
                status = CodingDeployChannelPresentation("审核失败", danger = true),
                platformName = platform.name,
                platformUrl = platform.url,
                showPlatformEntry = platform.url.isNotBlank(),
                qrImageUrl = null,
            )
        CodingDeployConnectorAppStatus.ReleaseFailed ->
            CodingDeployMiniProgramPresentation(
                title = "审核通过，发布失败",
                description = "发布失败，详细说明请前往${platform.name}平台查看",
                status = CodingDeployChannelPresentation("发布失败", danger = true),
                platformName = platform.name,
                platformUrl = platform.url,
                showPlatformEntry = platform.url.isNotBlank(),
                qrImageUrl = null,
            )
        CodingDeployConnectorAppStatus.AuditPass ->
            CodingDeployMiniProgramPresentation(
                title = "审核通过，发布中",
                description = "发布中，具体进度请在${platform.name}平台查看",
                status = CodingDeployChannelPresentation("发布中", warning = true),
                platformName = platform.name,
                platformUrl = platform.url,
                showPlatformEntry = platform.url.isNotBlank(),
                qrImageUrl = null,
            )
        // Once released the platform link is hidden. The QR image comes from the connector's
        // shareLink and is null when that is blank.
        CodingDeployConnectorAppStatus.Running,
        CodingDeployConnectorAppStatus.Released,
        ->
            CodingDeployMiniProgramPresentation(
                title = "审核通过，已发布",
                description = "${platform.name}审核通过，小程序已发布，可扫码体验",
                status = CodingDeployChannelPresentation("已发布", positive = true),
                platformName = platform.name,
                platformUrl = platform.url,
                showPlatformEntry = false,
                qrImageUrl = connector?.shareLink?.takeIf { it.isNotBlank() },
            )
        // The status label comes from channelPresentation with the WechatMiniProgram type fixed,
        // even for a DouyinMini channel. A Succeeded channel here therefore reads "部署成功", and any
        // other status gets the generic mapping.
        null ->
            CodingDeployMiniProgramPresentation(
                title = "未知状态",
                description = "暂未获取到${platform.name}平台状态",
                status = channelPresentation(CodingDeployProjectType.WechatMiniProgram),
                platformName = platform.name,
                platformUrl = platform.url,
                showPlatformEntry = false,
                qrImageUrl = null,
            )
    }
}

/**
 * A null label gives an empty string, so callers get a blank label rather than a fallback word.
 */
internal fun CodingDeployStage.labelText(): String =
    when (label) {
        CodingDeployStageLabel.Prepare -> "准备"
        CodingDeployStageLabel.Package -> "打包"
        CodingDeployStageLabel.Build -> "构建"
        CodingDeployStageLabel.Deploy -> "部署"
        CodingDeployStageLabel.Audit -> "审核"
        null -> ""
    }

/**
 * The Wechat branch is checked first, so a channel matching both branches, by target or by
 * connector id, resolves to it. Otherwise the trailing "小程序" is stripped from the connector name:
 * "Demo小程序" becomes "Demo", while a name of just "小程序", a blank name or no connector gives "未知".
 * This branch always has an empty URL.
 */
private fun CodingDeployRecordChannel.miniProgramPlatform(): CodingDeployMiniProgramPlatform =
    when {
        target == CodingDeployTarget.WechatMini || connector?.connectorId == WechatConnectorId ->
            CodingDeployMiniProgramPlatform("微信", "https://mp.weixin.qq.com")
        target == CodingDeployTarget.DouyinMini || connector?.connectorId == DouyinConnectorId ->
            CodingDeployMiniProgramPlatform("抖音", "https://developer.open-douyin.com/console")
        else -> {
            val name = connector?.connectorName
                ?.removeSuffix("小程序")
                ?.takeIf { it.isNotBlank() }
                ?: "未知"
            CodingDeployMiniProgramPlatform(name, "")
        }
    }
