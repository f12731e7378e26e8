/*
 * Builds the settings entry for switching between personal and organization accounts, and the
 * modal it opens. Each piece is stateless and driven only by its parameters.
 * `toSettingsEnterpriseAccountState` turns the domain `EnterpriseState` into the
 * `EnterpriseAccountState` that every composable here reads. The list item and the modal title
 * derive their labels from that state through the extension functions. The modal picks its buttons
 * from the loading, error and account flags, and returns every choice to the caller through its
 * callbacks.
 */
package com.elroren.feature.settings

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.elroren.domain.auth.EnterpriseAccountState
import com.elroren.domain.auth.UserInfo
import com.elroren.domain.enterprise.EnterpriseAccountSelection
import com.elroren.domain.enterprise.EnterpriseState
import com.elroren.ui.components.alert.CozeAlert
import com.elroren.ui.components.button.ButtonSize
import com.elroren.ui.components.button.ButtonVariant
import com.elroren.ui.components.button.CozeButton
import com.elroren.ui.components.button.CozeButtonText
import com.elroren.ui.components.foundation.CozeSameWindowOverlayPortal
import com.elroren.ui.components.foundation.CozeSameWindowOverlayPriority
import com.elroren.ui.icons.CozeIcons
import com.elroren.ui.theme.CozeTokens

/**
 * While loading, the title becomes the loading label and the item is disabled, so it cannot be
 * clicked. `subtitle` takes precedence over `trailing`: with subtitle null and trailing "3", the
 * value shown is "3".
 */
@Composable
internal fun OrgSwitchListItem(
    loading: Boolean,
    state: EnterpriseAccountState,
    isRootUser: Boolean,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    showArrow: Boolean = true,
    subtitle: String? = null,
    trailing: String? = null,
    accessibilityDescription: String? = null,
    testTag: String? = null,
) = SettingsListItem(
    icon = CozeIcons.arrowLeftRight,
    title = if (loading) "加载中" else state.orgSwitchTargetName(isRootUser),
    value = subtitle ?: trailing,
    enabled = !loading,
    showChevron = showArrow,
    contentDescription = accessibilityDescription,
    testTag = testTag,
    onClick = onClick,
    modifier = modifier,
)

/**
 * The alert is rendered through the same-window overlay portal at Elevated priority. Dismissing
 * the alert calls `onClose`, just as the plain "stay" buttons do.
 */
@Composable
internal fun SwitchVersionModal(
    visible: Boolean,
    loading: Boolean,
    loadError: String?,
    state: EnterpriseAccountState,
    isRootUser: Boolean,
    onClose: () -> Unit,
    onRetry: () -> Unit,
    onStayPersonal: () -> Unit,
    onSelectPersonal: () -> Unit,
    onSwitchOrganization: () -> Unit,
) = CozeSameWindowOverlayPortal(
    priority = CozeSameWindowOverlayPriority.Elevated,
) {
    CozeAlert(
        visible = visible,
        onDismiss = onClose,
        title = state.switchVersionModalTitle(isRootUser),
        content = {
            when {
                // The order of the branches matters. Loading wins over an error, and an error wins
                // over every account branch. With loading true and a non-null `loadError`, only
                // the loading text appears and no retry button is shown.
                loading -> SwitchVersionStatusText("加载中...")
                loadError != null -> {
                    SwitchVersionStatusText(loadError)
                    SwitchVersionButtonSpacer()
                    SwitchVersionButton(
                        text = "重试",
                        icon = null,
                        onClick = onRetry,
                        testTag = "settings_org_switch_retry",
                    )
                    SwitchVersionButtonSpacer()
                    SwitchVersionSecondaryButton(
                        text = "关闭",
                        onClick = onClose,
                    )
                }
                // This check comes before `isPersonal`, so a state with `hasPersonalAccount` false
                // always lands here, whatever its `isPersonal` value. It offers only another
                // organization or staying put.
                !state.hasPersonalAccount -> {
                    SwitchVersionButton(
                        text = "切换其他组织",
                        icon = null,
                        onClick = onSwitchOrganization,
                    )
                    SwitchVersionButtonSpacer()
                    SwitchVersionSecondaryButton(
                        text = "留在当前组织",
                        onClick = onClose,
                    )
                }
                state.isPersonal -> {
                    // The primary button targets the current edition and shows the enterprise
                    // icon, falling back to the switch vector when that URL is blank.
                    SwitchVersionButton(
                        text = "切换到${state.editionName}",
                        icon = {
                            VersionButtonIcon(
                                iconUrl = state.enterpriseIconUrl,
                                name = state.editionName,
                                vector = CozeIcons.arrowLeftRight,
                            )
                        },
                        onClick = onSwitchOrganization,
                    )
                    SwitchVersionButtonSpacer()
                    // Unlike the other "stay" buttons, this one calls `onStayPersonal` instead of
                    // `onClose`. The caller can therefore tell staying personal apart from a plain
                    // dismissal.
                    SwitchVersionSecondaryButton(
                        text = if (isRootUser) "留在个人版" else "留在个人空间",
                        onClick = onStayPersonal,
                    )
                }
                else -> {
                    // In an organization, two primary actions are offered: go to the personal
                    // account, or pick another organization. The personal button uses the user
                    // avatar with the user vector as fallback.
                    SwitchVersionButton(
                        text = if (isRootUser) "切换到个人版" else "切换到个人",
                        icon = {
                            VersionButtonIcon(
                                iconUrl = state.userIconUrl,
                                name = "个人版",
                                vector = CozeIcons.user,
                            )
                        },
                        onClick = onSelectPersonal,
                    )
                    SwitchVersionButtonSpacer()
                    SwitchVersionButton(
                        text = "切换其他组织",
                        icon = {
                            VersionButtonIcon(
                                iconUrl = state.organizationIconUrl,
                                name = state.displayName,
                                vector = CozeIcons.arrowLeftRight,
                            )
                        },
                        onClick = onSwitchOrganization,
                    )
                    SwitchVersionButtonSpacer()
                    // Staying in the current edition only closes the modal; no switch callback
                    // fires.
                    SwitchVersionSecondaryButton(
                        text = "留在${state.editionName}",
                        onClick = onClose,
                    )
                }
            }
        },
        modifier = Modifier.testTag("settings_org_switch_modal"),
    )
}

/**
 * A non-blank URL shows a 24dp avatar. Otherwise an 18dp tinted vector is centered inside a 24dp
 * box, so both branches take the same space inside the button.
 */
@Composable
private fun VersionButtonIcon(
    iconUrl: String,
    name: String,
    vector: ImageVector,
) {
    if (iconUrl.isNotBlank()) {
        SettingsAvatar(
            name = name,
            avatarUrl = iconUrl,
            modifier = Modifier.size(24.dp),
        )
    } else {
        Box(
            modifier = Modifier.size(24.dp),
            contentAlignment = Alignment.Center,
        ) {
            Icon(
                imageVector = vector,
                contentDescription = null,
                modifier = Modifier.size(18.dp),
                tint = SettingsPrimaryText,
            )
        }
    }
}

/**
 * Maps the domain state field by field. `isPersonal` is true only for the Personal selection.
 * `userIconUrl` takes the personal account avatar first and falls back to `userInfo`'s avatar when
 * that is null or blank. Missing organization fields become empty strings rather than null.
 */
fun EnterpriseState.toSettingsEnterpriseAccountState(
    userInfo: UserInfo?,
): EnterpriseAccountState =
    EnterpriseAccountState(
        generation = generation,
        hasPersonalAccount = hasPersonalAccount,
        isPersonal = accountSelection is EnterpriseAccountSelection.Personal,
        isEnterprise = isEnterprise,
        isAdmin = isAdmin,
        displayName = when (accountSelection) {
            EnterpriseAccountSelection.Personal -> "个人版"
            is EnterpriseAccountSelection.Organization ->
                selectedOrganization?.organizationName.orEmpty()
            // Pending and Removed selections have no name to show, so `displayName` is empty for
            // both.
            EnterpriseAccountSelection.PendingOrganization,
            is EnterpriseAccountSelection.Removed -> ""
        },
        editionName = when {
            // `isCozeTeam` is checked first. With both `isCozeTeam` true and `enterpriseInfo`
            // non-null, the edition is "团队版" rather than "企业版".
            isCozeTeam -> "团队版"
            selectedOrganization != null || enterpriseInfo != null -> "企业版"
            else -> ""
        },
        enterpriseId = selectedOrganization?.enterpriseId.orEmpty(),
        organizationId = selectedOrganization?.organizationId.orEmpty(),
        enterpriseIconUrl = enterpriseInfo?.iconUri.orEmpty(),
        userIconUrl = personalAccountInfo?.avatarUrl.orEmpty().ifBlank { userInfo?.avatarUrl.orEmpty() },
        organizationIconUrl = selectedOrganization?.organizationIconUrl.orEmpty(),
        organizationCount = organizationCount,
    )

/**
 * Returns false only when the state equals a default-constructed `EnterpriseState`. Any field that
 * differs from its default counts as loaded.
 */
internal fun EnterpriseState.hasLoadedOrganizationSwitchState(): Boolean =
    this != EnterpriseState()

/**
 * The personal label depends on `isRootUser`. For a non-personal state, `displayName` is returned
 * as is and can be empty for pending or removed selections.
 */
fun EnterpriseAccountState.orgSwitchDisplayName(isRootUser: Boolean): String =
    if (isPersonal) {
        if (isRootUser) "个人版" else "个人空间"
    } else {
        displayName
    }

/**
 * For a personal state, a blank edition name falls back by role. For example, `editionName` ""
 * with `isRootUser` false gives "切换到团队/企业版". For a non-personal state, the label always targets
 * the personal side.
 */
fun EnterpriseAccountState.orgSwitchTargetName(isRootUser: Boolean): String =
    if (isPersonal) {
        "切换到${editionName.ifBlank { if (isRootUser) "团队版" else "团队/企业版" }}"
    } else {
        if (isRootUser) "切换到个人版" else "切换到个人"
    }

/**
 * A personal state is described by role. Any other state quotes `editionName`.
 */
fun EnterpriseAccountState.switchVersionModalTitle(isRootUser: Boolean): String =
    when {
        isPersonal && isRootUser -> "你当前版本是“个人版”"
        isPersonal -> "你当前处于个人空间"
        else -> "你当前版本是“$editionName”"
    }

/**
 * Centered full-width tertiary text, used for both the loading message and the error message.
 */
@Composable
private fun SwitchVersionStatusText(text: String) =
    Text(
        text = text,
        modifier = Modifier.fillMaxWidth(),
        color = SettingsTertiaryText,
        style = CozeTokens.Typography.sm14.copy(textAlign = TextAlign.Center),
    )

@Composable
private fun SwitchVersionButtonSpacer() =
    Spacer(modifier = Modifier.height(CozeTokens.Spacing.s2))

/**
 * The test tag is added through `then` only when non-null. Callers without a tag therefore get
 * just `fillMaxWidth`.
 */
@Composable
private fun SwitchVersionButton(
    text: String,
    icon: (@Composable () -> Unit)?,
    onClick: () -> Unit,
    testTag: String? = null,
) =
    CozeButton(
        onClick = onClick,
        modifier = Modifier
            .fillMaxWidth()
            .then(if (testTag == null) Modifier else Modifier.testTag(testTag)),
        variant = ButtonVariant.Ghost,
        size = ButtonSize.Large,
        leadingIcon = icon,
    ) {
        CozeButtonText(text)
    }

/**
 * Same ghost, large, full-width shape as the primary button, but with muted medium-weight text, no
 * icon and no test tag.
 */
@Composable
private fun SwitchVersionSecondaryButton(
    text: String,
    onClick: () -> Unit,
) =
    CozeButton(
        onClick = onClick,
        modifier = Modifier.fillMaxWidth(),
        variant = ButtonVariant.Ghost,
        size = ButtonSize.Large,
    ) {
        Text(
            text = text,
            color = SettingsMutedText,
            style = CozeTokens.Typography.sm14.copy(fontWeight = FontWeight.Medium),
        )
    }
