/*
 * Renders a list of authenticated identities as tappable cards, from which the user picks one
 * account to continue with. The heading and subheading text depend on `purpose`. Selecting a card
 * records that card's `trn` in saveable local state and then hands the identity to
 * `onSelectAccount`. The caller drives `isLoading`, and that flag, together with the remembered
 * `trn`, decides which card shows a spinner, which cards are dimmed, and whether any card still
 * accepts taps.
 */
package com.elroren.feature.auth

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.key
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.elroren.domain.auth.AuthedIdentity
import com.elroren.ui.components.avatar.CozeImage

@Composable
internal fun AccountSelectPage(
    identityList: List<AuthedIdentity>,
    maskedPhone: String,
    purpose: VolcanoAccountSelectionPurpose,
    isLoading: Boolean,
    onSelectAccount: (AuthedIdentity) -> Unit,
    onBack: () -> Unit,
) {
    // Stores the `trn` of the last tapped card and survives recreation through `rememberSaveable`.
    // Nothing clears it. It only affects the UI while `isLoading` is true, so a stale value is
    // harmless once loading ends.
    var selectedTrn by rememberSaveable { mutableStateOf<String?>(null) }
    LoginFormScaffold(
        onBack,
        16.dp,
        16.dp,
    ) {
        // The negative offset moves the content up visually without changing the space the Column
        // takes in its parent's layout.
        Column(modifier = Modifier.offset(y = (-19.5).dp)) {
                    Text(
                        text = if (purpose == VolcanoAccountSelectionPurpose.BindThirdParty) {
                            "选择要绑定的火山账号"
                        } else {
                            "选择登录账号"
                        },
                        modifier = Modifier.fillMaxWidth(),
                        textAlign = TextAlign.Center,
                        style = LoginFormTitleStyle,
                    )
                    Spacer(Modifier.height(24.dp))
                    Text(
                        text = if (purpose == VolcanoAccountSelectionPurpose.BindThirdParty) {
                            "抖音账号可绑定以下火山账号"
                        } else {
                            "手机号关联以下账号"
                        },
                        color = loginText5,
                        fontSize = 14.sp,
                        lineHeight = 20.sp,
                    )
                    Spacer(Modifier.height(8.dp))
                    // `index` is needed because the first card is treated like a recent one,
                    // whether or not its identity is marked recent.
                    identityList.forEachIndexed { index, identity ->
                        val avatar = resolveLoginAccountAvatarKey(identity.id, identity.trn, identity.avatarUrl)
                        // A card is highlighted if it is recent or first. For example, with three
                        // identities where only the third has `isRecent`, the first and third
                        // cards get the light avatar background and the second gets the blue one.
                        val highlighted = identity.isRecent || index == 0
                        // Both flags require `isLoading`, so with loading off no card is marked or
                        // dimmed. If loading is on but `selectedTrn` is null or matches no
                        // identity, every card counts as "other" and is dimmed. Two identities
                        // sharing the tapped `trn` would both show the spinner.
                        val isSelectedByMe = isLoading && selectedTrn == identity.trn
                        val isOtherSelected = isLoading && !isSelectedByMe
                        // Ties each card's composition to the resolved avatar value rather than to
                        // its position, so card state follows the identity if the list order
                        // changes.
                        key(avatar) {
                            // Modifier order matters here. The vertical padding sits outside the
                            // clip, which leaves a gap between cards. The trailing 12dp padding
                            // sits inside the clickable area, so the whole rounded card responds
                            // to taps.
                            Row(
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .padding(vertical = 3.dp)
                                    .clip(RoundedCornerShape(10.dp))
                                    .background(loginSurfaceColor)
                                    .alpha(if (isOtherSelected) 0.5f else 1f)
                                    .clickable(enabled = !isLoading) {
                                        // The `trn` is set before the callback runs. This way the
                                        // tapped card is already known when the caller switches
                                        // `isLoading` on, and it is the one that shows the
                                        // spinner. Taps are ignored while loading, which blocks a
                                        // second selection.
                                        selectedTrn = identity.trn
                                        onSelectAccount(identity)
                                    }
                                    .padding(12.dp),
                                verticalAlignment = Alignment.CenterVertically,
                                horizontalArrangement = Arrangement.spacedBy(12.dp),
                            ) {
                                Box(
                                    modifier = Modifier
                                        .size(40.dp)
                                        .clip(CircleShape)
                                        .background(if (highlighted) Color(0xFFE8F3FF) else Color(0xFF3B82F6)),
                                    contentAlignment = Alignment.Center,
                                ) {
                                    // The avatar URL comes from `resolveLoginAccountAvatarKey`,
                                    // not directly from the identity. The trailing content draws a
                                    // user icon whose tint follows the same highlight rule as the
                                    // circle behind it.
                                    CozeImage(
                                        url = avatar.avatarUrl,
                                        contentDescription = null,
                                        modifier = Modifier.fillMaxSize(),
                                        scale = ContentScale.Crop,
                                    ) {
                                        Icon(
                                            imageVector = LocalAuthLoginIcons.current.userRound,
                                            contentDescription = null,
                                            modifier = Modifier.size(20.dp),
                                            tint = if (highlighted) Color(0xFF90A4C6) else Color.White,
                                        )
                                    }
                                }
                                // The weight lets the text column take the width left over after
                                // the 40dp avatar and the 12dp gap.
                                Column(modifier = Modifier.weight(1f)) {
                                    Row(
                                        modifier = Modifier.fillMaxWidth(),
                                        verticalAlignment = Alignment.CenterVertically,
                                        horizontalArrangement = Arrangement.spacedBy(8.dp),
                                    ) {
                                        // The name takes the remaining row width and is cut to one
                                        // line with an ellipsis, so the status label on the right
                                        // always keeps its space.
                                        Text(
                                            text = identity.accountDisplayName(),
                                            modifier = Modifier.weight(1f),
                                            color = loginText1,
                                            fontSize = 16.sp,
                                            fontWeight = FontWeight.Medium,
                                            lineHeight = 20.sp,
                                            maxLines = 1,
                                            overflow = TextOverflow.Ellipsis,
                                        )
                                        // The first matching branch wins. The loading indicator on
                                        // the tapped card replaces the recent-login label, and a
                                        // card that matches neither branch shows no label at all.
                                        when {
                                            isSelectedByMe -> {
                                                Row(
                                                    horizontalArrangement = Arrangement.spacedBy(4.dp),
                                                    verticalAlignment = Alignment.CenterVertically,
                                                ) {
                                                    CircularProgressIndicator(
                                                        modifier = Modifier.size(12.dp),
                                                        color = loginPrimary,
                                                        strokeWidth = 1.dp,
                                                    )
                                                    Text(
                                                        text = "登录中",
                                                        color = loginText5,
                                                        fontSize = 12.sp,
                                                        fontWeight = FontWeight.Medium,
                                                        lineHeight = 16.sp,
                                                    )
                                                }
                                            }

                                            // Repeats the `highlighted` condition, so the label
                                            // appears on exactly the cards with the light avatar
                                            // background.
                                            identity.isRecent || index == 0 -> {
                                                Text(
                                                    text = "最近登录",
                                                    color = loginText5,
                                                    fontSize = 12.sp,
                                                    fontWeight = FontWeight.Medium,
                                                    lineHeight = 16.sp,
                                                )
                                            }
                                        }
                                    }
                                    Spacer(Modifier.height(4.dp))
                                    Text(
                                        text = identity.accountUserName(),
                                        color = loginText5,
                                        fontSize = 12.sp,
                                        lineHeight = 16.sp,
                                        maxLines = 1,
                                        overflow = TextOverflow.Ellipsis,
                                    )
                                    // A blank name drops both the spacer and the line, so cards
                                    // without this name are shorter and leave no empty gap.
                                    val volcanoName = identity.accountVolcanoName()
                                    if (volcanoName.isNotBlank()) {
                                        Spacer(Modifier.height(4.dp))
                                        Text(
                                            text = "火山账号：$volcanoName",
                                            color = loginText3,
                                            fontSize = 12.sp,
                                            lineHeight = 16.sp,
                                            maxLines = 1,
                                            overflow = TextOverflow.Ellipsis,
                                        )
                                    }
                                }
                            }
                        }
                    }
        }
    }
}
