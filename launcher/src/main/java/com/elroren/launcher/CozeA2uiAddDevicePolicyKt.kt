/*
 * Chooses what happens when a chat action asks to add a device. resolveCozeAddDeviceAlert builds
 * alert text from the enterprise state, the root flag and the user level. The A2ui resolver wraps
 * any alert in ShowAlert, or falls back to Navigate when there is none. The tracking properties
 * are a fixed click map.
 */
@file:JvmName("CozeA2uiAddDevicePolicyKt")

package com.elroren.launcher

import com.elroren.domain.enterprise.EnterpriseState
import com.elroren.feature.chat.ChatA2uiOpenAddDeviceDialogAction

private const val LegacyTeamLevel = 120

private const val LegacyEnterpriseLevel = 130

internal fun resolveCozeA2uiAddDevicePolicy(
    action: ChatA2uiOpenAddDeviceDialogAction,
    enterpriseState: EnterpriseState,
    isRootUser: Boolean,
    userLevel: Int?,
): CozeA2uiAddDevicePolicyResult {
    return resolveCozeAddDeviceAlert(
        enterpriseState = enterpriseState,
        isRootUser = isRootUser,
        userLevel = userLevel,
    )?.let { alert ->
        CozeA2uiAddDevicePolicyResult.ShowAlert(
            action = action,
            title = alert.title,
            message = alert.message,
            confirmText = alert.confirmText,
        )
    } ?: CozeA2uiAddDevicePolicyResult.Navigate(action)
}

fun cozeA2uiAddDeviceTrackingProperties(): Map<String, String> {
    return mapOf(
        "action" to "click",
        "component" to "add_device_button",
    )
}

internal fun resolveCozeAddDeviceAlert(
    enterpriseState: EnterpriseState,
    isRootUser: Boolean,
    userLevel: Int?,
): CozeAddDeviceAlert? {
    // Non-enterprise accounts get no alert, so the caller navigates straight on.
    if (!enterpriseState.isEnterprise) return null

    // Root users on level 120 or 130 get an upgrade notice instead of the team wording: level 130
    // names the flagship plan and level 120 names the standard one.
    if (isRootUser && (userLevel == LegacyTeamLevel || userLevel == LegacyEnterpriseLevel)) {
        val upgradePlan = if (userLevel == LegacyEnterpriseLevel) "企业旗舰版" else "企业标准版"
        return CozeAddDeviceAlert(
            title = "团队版说明",
            message = "当前套餐暂不支持添加云设备。请升级至${upgradePlan}及以上套餐。如需连接本地电脑，可前往 coze.cn 下载桌面客户端。",
        )
    }

    // Team versus enterprise only changes the wording used: plan name, group noun and admin title.
    val isTeam = enterpriseState.isCozeTeam
    val planName = if (isTeam) "团队版" else "企业版"
    val teamType = if (isTeam) "团队" else "企业"
    val adminName = if (isTeam) "管理员" else "企业管理员"

    val message = when {
        // This branch is checked first, so a non-root user with no current organization gets this
        // message even if they are also an admin.
        !isRootUser && enterpriseState.currentOrg == null -> {
            "个人空间暂不支持领用${teamType}设备。请联系管理员为你分配设备后，切换至设备所在组织使用"
        }
        enterpriseState.isAdmin -> {
            "云设备由${teamType}统一管理，请前往管理后台添加新的云设备。"
        }
        else -> {
            "云设备由${teamType}统一管理，请联系${adminName}为你分配云设备。"
        }
    }

    return CozeAddDeviceAlert(
        title = "${planName}说明",
        message = message,
    )
}
