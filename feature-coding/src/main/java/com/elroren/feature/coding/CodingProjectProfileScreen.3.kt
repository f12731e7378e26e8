package com.elroren.feature.coding

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.TransformOrigin
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.unit.dp
import com.elroren.domain.coding.CodingProjectJoinApply
import com.elroren.domain.coding.CodingProjectMember
import com.elroren.ui.components.switchcomp.CozeSwitch
import com.elroren.ui.theme.CozeTheme
import com.elroren.ui.theme.CozeTokens
import java.util.Locale

// A project counts as collaborating once it has a confirmed member who is not the owner.
fun isCodingProjectCollaborating(members: List<CodingProjectMember>): Boolean =
    members.any { !it.owner && !it.needConfirm }

@Composable
internal fun ProjectPinCard(checked: Boolean, onCheckedChange: (Boolean) -> Unit) {
    Surface(
        modifier = Modifier.fillMaxWidth(),
        shape = RoundedCornerShape(CozeTokens.Radius.roundedLg),
        color = settingsCardBackground,
    ) {
        Row(
            modifier = Modifier.padding(CozeTokens.Spacing.s3),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // Weight lets the texts fill the remaining width, keeping the switch at the card end.
            Column(modifier = Modifier.weight(1f)) {
                Text(
                    text = "\u7f6e\u9876\u5bf9\u8bdd",
                    color = settingsPrimaryText,
                    style = CozeTokens.Typography.base16,
                )
                Spacer(modifier = Modifier.height(2.dp))
                Text(
                    text = "\u7f6e\u9876\u5230\u4f60\u5f53\u524d\u7684\u6d88\u606f\u5217\u8868\u6700\u4e0a\u65b9",
                    color = settingsMutedText,
                    style = CozeTokens.Typography.sm14,
                )
            }
            CozeSwitch(
                checked = checked,
                onCheckedChange = onCheckedChange,
                checkedTrackColor = CozeTheme.colorScheme.alphaBlack80,
                checkedThumbColor = settingsPrimaryText,
                // Enlarged switch, scaled from its right edge so it stays aligned to the card end.
                modifier = Modifier.graphicsLayer(
                    scaleX = 1.25f,
                    scaleY = 1.25f,
                    transformOrigin = TransformOrigin(1f, 0.5f),
                ),
            )
        }
    }
}

fun codingProjectProfileAvatarFallbackInitial(name: String): String? {
    // Trimming first keeps leading spaces from becoming the initial. Locale.ROOT makes the
    // uppercase result the same on every device locale. An empty or whitespace-only name returns
    // null.
    val initial = name.trim().take(1).uppercase(Locale.ROOT)
    return if (initial.isBlank()) null else initial
}

/**
 * A review starts only if the apply is still in the list and no other apply is already being
 * handled.
 */
fun shouldStartCodingProjectJoinApplyReview(
    isOwner: Boolean,
    loading: Boolean,
    handlingApplyId: String?,
    applyId: String,
    applies: List<CodingProjectJoinApply>,
): Boolean = isOwner && !loading && handlingApplyId == null && applies.any { it.id == applyId }

/**
 * Null, zero and negative values all show "--". A 10-digit value such as 1700000000 is read as
 * seconds and becomes 1700000000000 ms, while a 13-digit value is passed through unchanged.
 */
private fun formatCodingProjectCreatedAt(value: Long?): String {
    if (value != null && value > 0L) {
        // Values of up to 10 digits are seconds and are converted to milliseconds.
        return formatCodingUtc8DateSlash(if (value.toString().length <= 10) value * 1000 else value)
    }
    return "--"
}

/**
 * When the add entry is shown it takes one avatar slot, so the avatars plus the entry still total
 * six.
 */
fun codingProjectProfileMemberAvatarLimit(showAddEntry: Boolean): Int = if (showAddEntry) 5 else 6

fun shouldLoadCodingProjectJoinApplies(isOwner: Boolean): Boolean = isOwner

/**
 * Any load, ignore or apply handling already in progress blocks a new load.
 */
fun shouldStartCodingProjectJoinAppliesLoad(
    isOwner: Boolean,
    loading: Boolean,
    ignoring: Boolean = false,
    handlingApplyId: String? = null,
): Boolean = isOwner && !loading && !ignoring && handlingApplyId == null
