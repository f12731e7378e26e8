/*
 * Draws the account picker's rows and the placeholder list shown while accounts load.
 * AccountSelectRow turns one AuthAccount and its AccountSelectRowState into a row. That state
 * decides the right-hand text, its colour and whether a tap is accepted. Every node in the row
 * gets a test tag built from the account id, so tests can address each piece per account. The
 * secondary lines share AccountSelectRowLabel's single-line, ellipsized style.
 * AccountSelectLoadingSkeleton reads nothing but its AccountSelectLoadingPresentation, drawing one
 * card per row entry and one bar per text bar, so its whole shape comes from that data.
 */
package com.elroren.feature.settings

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.text.style.TextOverflow
import com.elroren.domain.auth.AuthAccount
import com.elroren.ui.components.foundation.cozeClickable
import com.elroren.ui.theme.CozeTokens

/**
 * One account: avatar, name, the account's labels and its state on the right. Only an Available
 * row can be tapped; the current, switching and disabled rows ignore taps.
 */
@Composable
internal fun AccountSelectRow(
    account: AuthAccount,
    rowState: AccountSelectRowState,
    onClick: (AuthAccount) -> Unit,
) {
    // accountId keys every test tag below, which ties each node to this account.
    val id = account.accountId
    // The description depends on both the account and the row state. clearAndSetSemantics below
    // replaces all child semantics with it, so accessibility services read this single string
    // instead of the separate texts.
    val description = accountSelectRowDescription(account, rowState)
    // Padding comes after cozeClickable, so the touch area and the pressed background also cover
    // the padded edges.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .testTag(AccountSelectTestTags.row(id))
            .cozeClickable(
                enabled = rowState == AccountSelectRowState.Available,
                color = SettingsPressedBackground,
                role = Role.Button,
                onClick = { onClick(account) },
            )
            .clearAndSetSemantics { contentDescription = description }
            .padding(horizontal = CozeTokens.Spacing.s3, vertical = CozeTokens.Spacing.s3),
        horizontalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s3),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        SettingsAvatar(
            name = account.displayName,
            avatarUrl = account.avatarUrl,
            modifier = Modifier.size(CozeTokens.Spacing.app(40)).testTag(AccountSelectTestTags.avatar(id)),
        )
        // weight(1f) gives this column whatever width the avatar and the state text leave. Long
        // labels then ellipsize instead of pushing the state text out.
        Column(
            modifier = Modifier.weight(1f),
            verticalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s1),
        ) {
            // A blank display name falls back to a fixed label for the shown text only.
            // SettingsAvatar above still gets the raw name.
            Text(
                text = account.displayName.ifBlank { "Coze 用户" },
                modifier = Modifier.testTag(AccountSelectTestTags.displayName(id)),
                color = SettingsPrimaryText,
                style = CozeTokens.Typography.base16Medium,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
            )
            // The label is trimmed before the emptiness check, so a whitespace-only label is
            // dropped and any other label shows without its outer spaces.
            account.subscriptionLabel.trim().takeIf { it.isNotEmpty() }?.let {
                AccountSelectRowLabel(it, AccountSelectTestTags.subscriptionLabel(id))
            }
            // This line is always present. A blank user name falls back to the account id.
            AccountSelectRowLabel(account.userName.ifBlank { account.accountId }, AccountSelectTestTags.userName(id))
            // The phone line and the volcano line each appear only when their helper returns a
            // non-null label.
            account.maskedPhoneLabel()?.let { AccountSelectRowLabel(it, AccountSelectTestTags.maskedPhone(id)) }
            account.volcanoAccountLabel()?.let { AccountSelectRowLabel(it, AccountSelectTestTags.volcanoAccount(id)) }
        }
        // The when lists all four states with no else branch, so a new state fails to compile
        // until it is handled here. Only Available gets the link colour, which matches the only
        // state whose row accepts taps.
        Text(
            text = when (rowState) {
                AccountSelectRowState.Current -> "当前登录"
                AccountSelectRowState.Switching -> "切换中"
                AccountSelectRowState.Available -> "切换"
                AccountSelectRowState.Disabled -> "暂不可切换"
            },
            modifier = Modifier.testTag(AccountSelectTestTags.action(id)),
            color = if (rowState == AccountSelectRowState.Available) SettingsLinkText else SettingsTertiaryText,
            style = CozeTokens.Typography.sm14,
        )
    }
}

@Composable
private fun AccountSelectRowLabel(text: String, tag: String) {
    Text(
        text = text,
        modifier = Modifier.testTag(tag),
        color = SettingsSecondaryText,
        style = CozeTokens.Typography.xs12,
        maxLines = 1,
        overflow = TextOverflow.Ellipsis,
    )
}

/** Placeholder rows while the account list loads, sized by the presentation. */
@Composable
internal fun AccountSelectLoadingSkeleton(presentation: AccountSelectLoadingPresentation) {
    // The Loading tag is on the outer column, so tests find the skeleton as one node whatever rows
    // it holds.
    Column(
        modifier = Modifier.fillMaxWidth().testTag(AccountSelectTestTags.Loading),
        verticalArrangement = Arrangement.spacedBy(presentation.rowSpacing),
    ) {
        presentation.rows.forEach { row ->
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .background(SettingsCardBackground, RoundedCornerShape(row.cornerRadius))
                    .padding(row.padding),
                horizontalArrangement = Arrangement.spacedBy(row.contentGap),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // The circle stands in for the avatar at the size the presentation gives.
                Box(Modifier.size(row.avatarSize).background(SettingsSubtleBackground, CircleShape))
                Column(
                    modifier = Modifier.weight(1f),
                    verticalArrangement = Arrangement.spacedBy(row.textSpacing),
                ) {
                    // Each bar takes its fraction of the column's width, and a corner radius of
                    // half its height gives it rounded ends.
                    row.textBars.forEach { bar ->
                        Box(
                            Modifier
                                .fillMaxWidth(bar.widthFraction)
                                .height(bar.height)
                                .background(SettingsSubtleBackground, RoundedCornerShape(bar.height / 2)),
                        )
                    }
                }
            }
        }
    }
}
