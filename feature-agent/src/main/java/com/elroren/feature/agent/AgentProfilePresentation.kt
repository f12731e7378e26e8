/*
 * Turns an AgentProfile plus the viewing user's id into the flat AgentProfileData that the agent
 * detail page renders, and supplies the small presentation rules and theme colours that page uses.
 * toProfileData is the main path: it asks policyFor for the user's permissions, picks a status
 * badge and an optional status card, formats the creation time, and passes everything on
 * positionally. The badge and card both depend on deployType and quotaStatus, so quota problems
 * take priority over the plain connection status. Colours are resolved once in composition by
 * agentProfileColors and then passed in, so the mapping code itself needs no composition.
 */
package com.elroren.feature.agent

import androidx.compose.foundation.BorderStroke
import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

import com.elroren.domain.device.AgentProfile
import com.elroren.domain.device.AgentProfileDeployType
import com.elroren.domain.device.AgentProfilePolicy
import com.elroren.domain.device.AgentProfileStatus
import com.elroren.domain.device.isThirdPartyAgentFramework
import com.elroren.domain.device.policyFor
import com.elroren.ui.theme.CozeTheme
import com.elroren.ui.theme.CozeTokens

private const val DAYS_0000_TO_1970 = 719528L
private const val DAYS_PER_CYCLE = 146097L
private const val MILLIS_PER_DAY = 86400000L

/**
 * Items are added in a fixed order (Delete, Reset, Disconnect, Report), so the sheet keeps that
 * order whichever subset is allowed; with all flags false the list is empty.
 */
internal fun agentProfileActionSheetItems(
    canDelete: Boolean,
    canReset: Boolean,
    canDisconnect: Boolean,
    canReport: Boolean,
): List<AgentProfileActionSheetItem> = buildList {
    if (canDelete) add(AgentProfileActionSheetItem.Delete)
    if (canReset) add(AgentProfileActionSheetItem.Reset)
    if (canDisconnect) add(AgentProfileActionSheetItem.Disconnect)
    if (canReport) add(AgentProfileActionSheetItem.Report)
}

/**
 * A null policy turns every flag off, giving an empty action sheet rather than failing.
 */
internal fun agentProfileActionSheetItems(
    policy: AgentProfilePolicy?,
): List<AgentProfileActionSheetItem> =
    agentProfileActionSheetItems(
        canDelete = policy != null && policy.canDelete,
        canReset = policy != null && policy.canReset,
        canDisconnect = policy != null && policy.canDisconnect,
        canReport = policy != null && policy.canReport,
    )

internal fun AgentProfile.toProfileData(
    currentUserId: String,
    colors: AgentProfileColors,
    isEnterpriseAccount: Boolean,
): AgentProfileData {
    // Every permission-dependent field below reads from this one policy, so ownership and the can*
    // flags always agree with each other.
    val policy = policyFor(currentUserId = currentUserId)
    val isOwner = policy.isOwner
    val isLocalAgent = deployType == AgentProfileDeployType.Local
    val isCloudAgent = deployType == AgentProfileDeployType.Cloud
    val quotaIssueMessage = agentProfileQuotaIssueMessage(deployType, quotaStatus)
    val statusBadge = agentProfileStatusBadgePresentation(
        status = status,
        deployType = deployType,
        quotaStatus = quotaStatus,
        isDeleted = isDeleted,
    )
    // Deleted agents get no card at all. Otherwise a quota problem wins over a reconnect prompt,
    // and the reconnect card appears only when the policy allows reconnecting.
    val statusCard = when {
        isDeleted -> null
        quotaIssueMessage != null -> AgentProfileStatusCardData(
            quotaIssueMessage,
            agentProfileQuotaActions(isOwner, isEnterpriseAccount).map { actionPresentation ->
                AgentProfileStatusCardAction(
                    actionPresentation.text,
                    actionPresentation.action,
                    when (actionPresentation.action) {
                        // BuyPoints is drawn as the secondary button with a 1dp border, while the
                        // other two actions use the primary button colours and no border.
                        AgentProfileStatusAction.BuyPoints -> colors.quotaSecondaryButton
                        AgentProfileStatusAction.UpgradeSubscription -> colors.quotaButton
                        AgentProfileStatusAction.Reconnect -> colors.quotaButton
                    },
                    when (actionPresentation.action) {
                        AgentProfileStatusAction.BuyPoints -> colors.quotaSecondaryButtonText
                        AgentProfileStatusAction.UpgradeSubscription -> colors.quotaButtonText
                        AgentProfileStatusAction.Reconnect -> colors.quotaButtonText
                    },
                    if (
                        actionPresentation.action == AgentProfileStatusAction.BuyPoints
                    ) {
                        BorderStroke(1.dp, colors.quotaSecondaryButtonBorder)
                    } else {
                        null
                    },
                )
            },
            colors.quotaBackground,
            colors.quotaContent,
        )
        policy.canReconnect -> AgentProfileStatusCardData(
            when {
                // Local agents get a message about needing a connection to receive messages; every
                // other deploy type gets the generic disconnected message.
                isLocalAgent -> "连接后该本地Agent才可以继续接收消息"
                else -> "当前Agent连接已断开，请及时恢复"
            },
            listOf(
                AgentProfileStatusCardAction(
                    "重新连接",
                    AgentProfileStatusAction.Reconnect,
                    colors.reconnectButton,
                    colors.reconnectButtonText,
                ),
            ),
            colors.reconnectBackground,
            colors.reconnectContent,
        )
        else -> null
    }
    // Arguments are positional and must follow AgentProfileData's parameter order. Several
    // neighbours are Booleans, such as isCloudAgent, isLocalAgent and isDeleted, so a swap would
    // still compile.
    return AgentProfileData(
        id,
        name,
        nameEditInitialValue,
        description,
        avatarUrl,
        typeTitle,
        !isPreview,
        statusBadge.text,
        statusBadge.colorRole.color(colors),
        deployType.routeValue,
        projectId,
        ownerName,
        ownerAvatarUrl,
        formatAgentCreatedAt(createdAtMillis),
        isOwner,
        conversationSessionId,
        isCloudAgent,
        isLocalAgent,
        isThirdPartyAgentFramework(framework),
        !isOwner,
        isDeleted,
        policy.canEditProfile,
        policy.canUpdateAvatar,
        policy.canOpenResources,
        policy.canPinConversation,
        agentDeleteEffects(),
        supportsPermissionMode,
        permissionMode,
        permissionModeOptions,
        policy.canSelectModel,
        conversationPinned == true,
        statusCard,
    )
}

/**
 * Prefers the label of the option whose mode matches, then the raw mode string if it is not blank.
 * If neither exists, it falls back to the fixed default label, so the result is never empty.
 */
val AgentProfileData.permissionModeLabel: String
    get() = permissionModeOptions.firstOrNull { it.mode == permissionMode }?.label
        ?: permissionMode?.takeIf { it.isNotBlank() }
        ?: "授权模式"

internal fun agentProfileBasicInfoRowPresentation(
    canEditProfile: Boolean,
): AgentProfileBasicInfoRowPresentation =
    AgentProfileBasicInfoRowPresentation(
        canEditProfile,
        true,
    )

/**
 * Editing is allowed only with a non-null policy that allows the EditProfile mutation; a null
 * policy yields a read-only row.
 */
internal fun agentProfileBasicInfoRowPresentation(
    policy: AgentProfilePolicy?,
): AgentProfileBasicInfoRowPresentation =
    agentProfileBasicInfoRowPresentation(
        canEditProfile = policy != null && policy.allows(AgentProfileMutation.EditProfile),
    )

/**
 * Agent 详情页使用的主题颜色集中定义在这里。
 */
val AgentProfilePageBackground: Color
    @Composable
    @JvmName("getAgentProfilePageBackground")
    get() = CozeTheme.colorScheme.bg2

val AgentProfileCardBackground: Color
    @Composable
    @JvmName("getAgentProfileCardBackground")
    get() = CozeTheme.colorScheme.bg1

val AgentProfileSubtleBackground: Color
    @Composable
    @JvmName("getAgentProfileSubtleBackground")
    get() = CozeTheme.colorScheme.alphaBlack95

val AgentProfilePressedBackground: Color
    @Composable
    @JvmName("getAgentProfilePressedBackground")
    get() = CozeTheme.colorScheme.greyFill1

val AgentProfilePrimaryText: Color
    @Composable
    @JvmName("getAgentProfilePrimaryText")
    get() = CozeTheme.colorScheme.text1

val AgentProfileTertiaryText: Color
    @Composable
    @JvmName("getAgentProfileTertiaryText")
    get() = CozeTheme.colorScheme.text3

val AgentProfileMutedText: Color
    @Composable
    @JvmName("getAgentProfileMutedText")
    get() = CozeTheme.colorScheme.text5

val AgentProfileBorderColor: Color
    @Composable
    @JvmName("getAgentProfileBorderColor")
    get() = CozeTheme.colorScheme.border2

val AgentProfileDangerText: Color
    @Composable
    @JvmName("getAgentProfileDangerText")
    get() = MaterialTheme.colors.error

// 禁用的资源行以半透明展示。
internal fun agentProfileResourceItemAlpha(disabled: Boolean): Float {
    return if (disabled) 0.6f else 1f
}

// 有右侧说明值时不显示箭头。
internal fun agentProfileResourceItemChevronVisible(
    trailingText: String?,
    disabled: Boolean,
): Boolean {
    return trailingText == null
}

// 设置区仅对 Owner 可见。
internal fun agentProfileSettingsSectionVisible(isOwner: Boolean): Boolean {
    return isOwner
}

/**
 * Values are positional and must match AgentProfileColors' parameter order. Two of the values
 * switch between light and dark palette tokens according to CozeTheme.isDark, and the remaining
 * ones follow the active theme scheme.
 */
@Composable
internal fun agentProfileColors(): AgentProfileColors =
    AgentProfileColors(
        CozeTheme.colorScheme.outline,
        CozeTheme.colorScheme.text1,
        MaterialTheme.colors.primary,
        MaterialTheme.colors.onPrimary,
        if (CozeTheme.isDark) {
            CozeTokens.Palette.Alpha.white95Dark
        } else {
            CozeTokens.Palette.Alpha.white95
        },
        if (CozeTheme.isDark) {
            CozeTokens.Palette.Base.secondaryForegroundDark
        } else {
            CozeTokens.Palette.Base.secondaryForeground
        },
        Color.Transparent,
        CozeTheme.colorScheme.alphaBlack95,
        CozeTheme.colorScheme.text1,
        MaterialTheme.colors.primary,
        MaterialTheme.colors.onPrimary,
        CozeTheme.colorScheme.text3,
        CozeTheme.colorScheme.green3,
        CozeTheme.colorScheme.greenLow3,
        CozeTheme.colorScheme.orange3,
        MaterialTheme.colors.error,
    )

/**
 * Checks run in priority order. A deleted agent always shows the deleted text, then a quota
 * problem forces the Offline label, and only then is the agent's own status shown. Both overriding
 * cases use the Offline colour role.
 */
internal fun agentProfileStatusBadgePresentation(
    status: AgentProfileStatus,
    deployType: AgentProfileDeployType,
    quotaStatus: String?,
    isDeleted: Boolean,
): AgentProfileStatusBadgePresentation =
    when {
        isDeleted -> AgentProfileStatusBadgePresentation(
            text = "已删除",
            colorRole = AgentProfileStatusColorRole.Offline,
        )
        agentProfileQuotaForcesOfflineStatusBadge(
            deployType = deployType,
            quotaStatus = quotaStatus,
        ) -> AgentProfileStatusBadgePresentation(
            text = AgentProfileStatus.Offline.label,
            colorRole = AgentProfileStatusColorRole.Offline,
        )
        else -> AgentProfileStatusBadgePresentation(
            text = status.label,
            colorRole = status.colorRole,
        )
    }

/**
 * Local agents are never forced offline by quota. For example, a Cloud agent whose status is
 * Online but whose quotaStatus is anything other than null, empty or "normal" gets the Offline
 * badge, while a Local agent with the same values keeps its Online badge.
 */
private fun agentProfileQuotaForcesOfflineStatusBadge(
    deployType: AgentProfileDeployType,
    quotaStatus: String?,
): Boolean =
    deployType != AgentProfileDeployType.Local &&
        !quotaStatus.isNullOrEmpty() &&
        quotaStatus != "normal"

/**
 * The when is exhaustive over AgentProfileStatus, so adding a status means adding a label here and
 * a colour role below.
 */
private val AgentProfileStatus.label: String
    get() = when (this) {
        AgentProfileStatus.Offline -> "掉线了"
        AgentProfileStatus.Online -> "在线"
        AgentProfileStatus.Busy -> "忙碌"
        AgentProfileStatus.Starting -> "启动中"
        AgentProfileStatus.Error -> "异常"
    }

private val AgentProfileStatus.colorRole: AgentProfileStatusColorRole
    get() = when (this) {
        AgentProfileStatus.Offline -> AgentProfileStatusColorRole.Offline
        AgentProfileStatus.Online -> AgentProfileStatusColorRole.Online
        AgentProfileStatus.Busy -> AgentProfileStatusColorRole.Busy
        AgentProfileStatus.Starting -> AgentProfileStatusColorRole.Starting
        AgentProfileStatus.Error -> AgentProfileStatusColorRole.Error
    }

/**
 * Links each colour role to its AgentProfileColors field, so the badge colour follows the colours
 * passed into toProfileData.
 */
private fun AgentProfileStatusColorRole.color(colors: AgentProfileColors): Color =
    when (this) {
        AgentProfileStatusColorRole.Offline -> colors.offline
        AgentProfileStatusColorRole.Online -> colors.online
        AgentProfileStatusColorRole.Busy -> colors.busy
        AgentProfileStatusColorRole.Starting -> colors.starting
        AgentProfileStatusColorRole.Error -> colors.error
    }

internal fun agentProfileCreatorFooterVisible(ownerName: String): Boolean =
    ownerName.isNotEmpty()

internal fun agentProfileDescriptionPreviewVisible(description: String): Boolean =
    description.isNotEmpty()

// 不超过 10 位的时间戳按秒处理，其余按毫秒处理。
private fun formatAgentCreatedAt(createdAtMillis: Long?): String? {
    if (createdAtMillis == null || createdAtMillis <= 0) return null
    // Unit is guessed from the digit count: 9_999_999_999 has 10 digits and is treated as seconds
    // (times 1000), while 10_000_000_000 is treated as milliseconds.
    val millis = if (createdAtMillis.toString().length <= 10) createdAtMillis * 1_000 else createdAtMillis
    // Integer division drops the time of day, and no time zone is applied, so the date shown is
    // the UTC date.
    val epochDay = millis / MILLIS_PER_DAY
    val date = utcDateFromEpochDay(epochDay)
    // Month and day are zero-padded to two digits, while the year is printed as is, giving the
    // year/MM/DD form.
    return "${date.year}/${date.month.toString().padStart(2, '0')}/${date.day.toString().padStart(2, '0')}"
}

private data class AgentProfileDate(val year: Int, val month: Int, val day: Int)

// 把 1970-01-01 起的天数换算成公历 UTC 日期；年份从 3 月起算，闰日落在年末。
private fun utcDateFromEpochDay(epochDay: Long): AgentProfileDate {
    /**
     * Shifts the count so that day 0 is a March 1st. The leap day then becomes the last day of
     * each shifted year, and month lengths repeat regularly from March. Epoch day 0 gives zeroDay
     * 719468.
     */
    var zeroDay = epochDay + DAYS_0000_TO_1970 - 60
    val adjust: Long
    /**
     * When zeroDay is negative, this moves it into non-negative range by whole 400-year cycles of
     * DAYS_PER_CYCLE days, and the moved years are added back through adjust.
     */
    if (zeroDay < 0L) {
        val adjustCycles = (zeroDay + 1L) / DAYS_PER_CYCLE - 1L
        adjust = 400 * adjustCycles
        zeroDay -= adjustCycles * DAYS_PER_CYCLE
    } else {
        adjust = 0L
    }
    /**
     * Estimates the March-based year, which may be one too high. For zeroDay 719468 it gives 1969,
     * and dayOfYear comes out as 719468 − 719162 = 306.
     */
    var yearEstimate = (400 * zeroDay + 591) / DAYS_PER_CYCLE
    var dayOfYear = zeroDay - (365 * yearEstimate + yearEstimate / 4 - yearEstimate / 100 + yearEstimate / 400)
    /**
     * A negative remainder means the estimate overshot, so the code steps back one year and
     * recomputes the day within the year.
     */
    if (dayOfYear < 0L) {
        yearEstimate -= 1L
        dayOfYear = zeroDay - (365 * yearEstimate + yearEstimate / 4 - yearEstimate / 100 + yearEstimate / 400)
    }
    val year = yearEstimate + adjust
    val marchDayOfYear = dayOfYear.toInt()
    /**
     * Maps the March-based day to a month index from 0 (March) to 11 (February). Day 306 gives
     * (1530+2)/153 = 10, which is January, so the month is (10+2)%12+1 = 1.
     */
    val marchMonth = (marchDayOfYear * 5 + 2) / 153
    val month = (marchMonth + 2) % 12 + 1
    /**
     * Subtracts the first day of that month (306 for index 10) and adds 1, so day 306 becomes day
     * 1.
     */
    val day = marchDayOfYear - (marchMonth * 306 + 5) / 10 + 1
    /**
     * Month indexes 10 and 11 (January and February) belong to the next calendar year, so 1969
     * plus 10/10 gives 1970.
     */
    return AgentProfileDate((year + marchMonth / 10).toInt(), month, day)
}
