/*
 * Lays out one OAuth authorization as a padded row. On the left, a column holds the name and an
 * optional tip. On the right, a status label reads from the configured flag. The status text gets
 * a test tag built from the row index and an accessibility description built from the
 * authorization.
 */
package com.elroren.feature.skill

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.style.TextOverflow
import com.elroren.domain.skill.SkillOAuthAuthorization
import com.elroren.ui.theme.CozeTheme
import com.elroren.ui.theme.CozeTokens

@Composable
private fun SkillOAuthAuthorizationRow(
    authorization: SkillOAuthAuthorization,
    index: Int,
) {
    Row(
        modifier = Modifier.padding(CozeTokens.Spacing.s3),
        horizontalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s3),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Inside the Row, weight(1f) gives this column all width left after the status label, so a
        // long name shrinks instead of pushing the label out.
        Column(
            modifier = Modifier.weight(1f),
            verticalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s1),
        ) {
            // A single line with ellipsis keeps every row the same height whatever the name
            // length.
            Text(
                text = authorization.name,
                color = CozeTheme.colorScheme.text1,
                style = CozeTokens.Typography.base16,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
            )
            // A blank tip draws nothing, so rows without one hold only the name line.
            if (authorization.tip.isNotBlank()) {
                Text(
                    text = authorization.tip,
                    color = CozeTheme.colorScheme.text3,
                    style = CozeTokens.Typography.xs12,
                )
            }
        }
        // The configured flag picks both the label and its colour: the first string in the muted
        // text3 colour when true, the second in brand5 when false.
        Text(
            text = if (authorization.configured) "已授权" else "去授权",
            color = if (authorization.configured) {
                CozeTheme.colorScheme.text3
            } else {
                CozeTheme.colorScheme.brand5
            },
            style = CozeTokens.Typography.sm14,
            modifier = Modifier
                .testTag(SkillAuthorizationDialogTestTags.oauthStatus(index))
                .semantics { contentDescription = skillAuthorizationOAuthStatusDescription(authorization) },
        )
    }
}
