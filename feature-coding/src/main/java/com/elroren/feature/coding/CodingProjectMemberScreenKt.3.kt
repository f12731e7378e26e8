package com.elroren.feature.coding

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.elroren.domain.coding.CodingProjectMember
import com.elroren.ui.components.foundation.cozeClickable
import com.elroren.ui.icons.CozeIcons
import com.elroren.ui.theme.CozeTokens

// One member's row: avatar, name, an owner or pending tag, and a menu button when actions exist.
@Composable
private fun MemberRow(
    member: CodingProjectMember,
    actions: List<CodingProjectMemberMenuAction>,
    onMenuClick: () -> Unit
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(64.dp)
            .padding(horizontal = CozeTokens.Spacing.s2),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s2)
    ) {
        MemberAvatar(member)
        // Weight 1 gives this row all leftover width, keeping the menu button at the far end.
        Row(
            modifier = Modifier.weight(1f),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s2)
        ) {
            // With fill = false the name takes only its own width, so the tag sits right after it;
            // a long name shrinks and ends in an ellipsis rather than pushing the tag out.
            Text(
                text = member.name,
                modifier = Modifier.weight(1f, fill = false),
                style = CozeTokens.Typography.base16.copy(fontWeight = FontWeight.Medium),
                color = settingsPrimaryText,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis
            )
            // Owner is checked first, so an owner who also needs confirmation shows only the owner
            // tag; with neither flag set, no tag appears.
            when {
                member.owner -> MemberTag("项目管理者")
                member.needConfirm -> MemberTag("待确认")
            }
        }
        // With no actions the button is left out, so an empty menu can't be opened.
        if (actions.isNotEmpty()) {
            Box(
                modifier = Modifier
                    .size(40.dp)
                    .cozeClickable { onMenuClick() },
                contentAlignment = Alignment.Center
            ) {
                // The member name in the description tells screen readers which row's button this
                // is.
                Icon(
                    imageVector = CozeIcons.ellipsisVertical,
                    contentDescription = "成员操作，${member.name}",
                    modifier = Modifier.size(CozeTokens.Spacing.s5),
                    tint = settingsTertiaryText
                )
            }
        }
    }
}
