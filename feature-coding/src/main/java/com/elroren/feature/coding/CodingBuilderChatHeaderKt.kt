/*
 * Builds the top bar of the builder chat screen: a 60dp row with a menu button that can show a red
 * dot, a clickable title block with conversation name and member count, and trailing icon buttons.
 * The trailing area ends in either a single rocket button wired to onDeploy or an overflow menu
 * whose rows depend on showMember and showReport. Every action is a callback from the caller, and
 * the only state kept here is whether the overflow menu is open.
 */
package com.elroren.feature.coding

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.awaitEachGesture
import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.input.pointer.PointerEventPass
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.elroren.ui.components.menu.CozeMenu
import com.elroren.ui.components.menu.CozeMenuPlacement
import com.elroren.ui.components.menu.MenuItem
import com.elroren.ui.icons.CozeIcons
import com.elroren.ui.theme.CozeTheme
import com.elroren.ui.theme.CozeTokens

/**
 * Draws a 24dp clickable box with the icon centred. badgeCount is only tested for being above
 * zero, so the dot never shows a number, and zero or a negative count hides it.
 */
@Composable
fun BuilderRoundIconButton(icon: ImageVector, badgeCount: Int=0, onClick: () -> Unit) {
    val s = CozeTokens.Spacing
    Box(Modifier.size(24.dp).clickable(onClick = onClick), contentAlignment = Alignment.Center) { Icon(icon, null, Modifier.size(24.dp), SettingsPrimaryText)
        // The 6-unit dot is shifted 2 units right and 2 up from the top-end corner, so it sits
        // partly outside the icon's box.
        if (badgeCount > 0) Box(Modifier.align(Alignment.TopEnd).offset(x = s.app(2), y = -s.app(2)).size(s.app(6)).background(CozeTheme.colorScheme.red3, CircleShape)) }
}


/**
 * When showQuickDeploy is true, the rocket button takes the overflow menu's place. In that case
 * showMember and showReport have no effect, and onPreview, onAddMember and onReport cannot be
 * reached from this header.
 */
@Composable
fun BuilderChatHeader(title: String, badgeCount: Int, conversationTitle: String, memberCount: Int, showQuickDeploy: Boolean, onBackHome: () -> Unit, onTitleClick: () -> Unit, onConversationDrawer: () -> Unit, onHistory: () -> Unit, showMember: Boolean, showReport: Boolean, onPreview: () -> Unit, onDeploy: () -> Unit, onAddMember: () -> Unit, onReport: () -> Unit) {
    val s = CozeTokens.Spacing
    // Waits for each first down in the initial pass without consuming it
    Row(Modifier.fillMaxWidth().height(60.dp).pointerInput(Unit) { awaitEachGesture { awaitFirstDown(pass = PointerEventPass.Initial) } }.padding(horizontal = s.s4), horizontalArrangement = Arrangement.spacedBy(s.s3), verticalAlignment = Alignment.CenterVertically) {
        // The leading button is the only one given badgeCount, so the dot appears only on the menu
        // icon.
        BuilderRoundIconButton(CozeIcons.menu, badgeCount, onBackHome)
        // Weight 1f lets the title block fill whatever width the fixed-size buttons leave. The
        // whole block, stats included, is one click target for onTitleClick.
        Column(Modifier.weight(1f).clickable(onClick = onTitleClick), verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
            Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.Start) { Text(title, style = CozeTokens.Typography.base16.copy(fontWeight = FontWeight.Medium), color = SettingsPrimaryText, maxLines = 1, overflow = TextOverflow.Ellipsis); Icon(CozeIcons.chevronRight, null, Modifier.size(16.dp), SettingsPrimaryText) }
            BuilderHeaderStats(conversationTitle, memberCount)
        }
        // These buttons are spaced wider (s4) than the outer row (s3), and the row is top-aligned
        // inside the vertically centred parent.
        Row(horizontalArrangement = Arrangement.spacedBy(s.s4), verticalAlignment = Alignment.Top) { BuilderRoundIconButton(CozeIcons.list, onClick = onConversationDrawer); BuilderRoundIconButton(CozeIcons.history, onClick = onHistory); if (showQuickDeploy) BuilderRoundIconButton(CozeIcons.rocket, onClick = onDeploy) else BuilderChatMoreMenu(showMember, showReport, onPreview, onDeploy, onAddMember, onReport) }
    }
}


/**
 * The conversation title is capped at 120dp and cut with an ellipsis. The divider and member count
 * appear only when count is above 1. For example, a count of 1 shows just the title, while 3 adds
 * the divider, the users icon and "3".
 */
@Composable
private fun BuilderHeaderStats(title: String, count: Int) {
    val ty = CozeTokens.Typography
    Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s2)) {
        Text(title, Modifier.widthIn(max = 120.dp), style = ty.xs12.copy(fontWeight = FontWeight.Medium), color = SettingsTertiaryText, maxLines = 1, overflow = TextOverflow.Ellipsis)
        if (count > 1) { Box(Modifier.height(10.dp).width(1.dp).background(SettingsBorderColor)); Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(3.dp)) { Icon(CozeIcons.users, null, Modifier.size(12.dp), SettingsTertiaryText); Text(count.toString(), style = ty.xs12.copy(fontWeight = FontWeight.Medium), color = SettingsTertiaryText) } }
    }
}


/**
 * open is remembered, so it survives recomposition. items is rebuilt on every recomposition, and
 * preview and deploy are always present, so the menu has two to four rows. The anchor is the
 * ellipsis button, which calls the toggle that CozeMenu hands to its trailing lambda.
 */
@Composable
private fun BuilderChatMoreMenu(showMember: Boolean, showReport: Boolean, onPreview: () -> Unit, onDeploy: () -> Unit, onAddMember: () -> Unit, onReport: () -> Unit) {
    var open by remember { mutableStateOf(false) }; val items = buildList { add(builderChatMoreMenuItem("preview", "预览", CozeIcons.eye)); add(builderChatMoreMenuItem("deploy", "部署", CozeIcons.rocket)); if (showMember) add(builderChatMoreMenuItem("member", "添加成员", CozeIcons.userPlus)); if (showReport) add(builderChatMoreMenuItem("report", "举报", CozeIcons.circleAlert)) }
    // The keys matched here must stay equal to those built above. An unmatched key does nothing.
    // The menu hides itself after any pick, and setExpanded keeps open in sync.
    CozeMenu(items, { when (it) { "preview" -> onPreview(); "deploy" -> onDeploy(); "member" -> onAddMember(); "report" -> onReport() } }, modifier = Modifier.width(128.dp), iconSize = 24.dp, open = open, setExpanded = { open = it }, placement = CozeMenuPlacement.BottomEnd, offsetX = CozeTokens.Spacing.app(12), offsetY = CozeTokens.Spacing.app(-8), labelFontWeight = FontWeight.Medium) { _, toggle -> BuilderRoundIconButton(CozeIcons.ellipsis, onClick = toggle) }
}


/**
 * The key is the value the menu's selection lambda receives. The icon is drawn at 24dp in text1 to
 * match the iconSize given to CozeMenu.
 */
private fun builderChatMoreMenuItem(key: String, label: String, icon: ImageVector): MenuItem = MenuItem(key, label, { Icon(icon, null, Modifier.size(24.dp), CozeTheme.colorScheme.text1) })
