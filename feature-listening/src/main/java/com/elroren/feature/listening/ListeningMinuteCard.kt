/*
 * Renders a status card for one listening minute. The card has a coloured header strip that names
 * the state, then a title and a time line, and then either a row of participant circles or static
 * player controls. A single status value drives the whole layout. isReady is derived once from it
 * and reused to pick the card height, whether the card is clickable, whether a chevron appears,
 * and which lower section is shown. The function keeps no state of its own, so each recomposition
 * rebuilds the card purely from its parameters.
 */
package com.elroren.feature.listening

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.LineHeightStyle
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.elroren.domain.listening.ListeningMinuteStatus
import com.elroren.ui.components.avatar.CozeAvatarImage
import com.elroren.ui.icons.CozeIcons
import com.elroren.ui.theme.CozeTheme
import com.elroren.ui.theme.CozeTokens

/**
 * participantCount and participantAvatarUrls are independent. The count decides how many circles
 * are drawn, and the list only supplies images by position, so the two may differ in length.
 */
@Composable
fun ListeningMinuteCard(
    status: ListeningMinuteStatus,
    title: String,
    displayTimeText: String,
    participantAvatarUrls: List<String?>,
    participantCount: Int,
    onOpenDetail: () -> Unit,
    modifier: Modifier = Modifier,
) {
    val colorScheme = CozeTheme.colorScheme
    // Generating and Failed are treated alike everywhere this flag is read. They differ only in
    // the header icon, colour and label.
    val isReady = status == ListeningMinuteStatus.Ready
    // One shape instance is shared by clip and border, so the fill and the outline follow the same
    // rounded corners.
    val cardShape = RoundedCornerShape(CozeTokens.Radius.roundedLg)

    // Modifier order matters here. widthIn before fillMaxWidth caps the card at 480dp while it
    // still fills narrower parents. clip precedes background so the fill is rounded. The border
    // comes after the background so it is drawn over it. clickable comes last, after clip, so
    // touch feedback stays inside the rounded shape.
    Column(
        modifier =
            modifier
                .widthIn(max = 480.dp)
                .fillMaxWidth()
                .then(
                    if (isReady) {
                        // Ready cards get a fixed 152.4dp height. The other states take the height
                        // of their content, which depends on whether the participant row is
                        // present.
                        Modifier.height(152.4.dp)
                    } else {
                        Modifier
                    },
                )
                .testTag("listening-minute-card")
                .clip(cardShape)
                .background(colorScheme.bg1)
                .border(
                    width = 0.76.dp,
                    color = colorScheme.greenLow2,
                    shape = cardShape,
                )
                .then(
                    if (isReady) {
                        // Only Ready cards get a click handler. onOpenDetail is never invoked for
                        // Generating or Failed cards.
                        Modifier.clickable(onClick = onOpenDetail)
                    } else {
                        Modifier
                    },
                ),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // The header strip is a fixed 38dp tall. Its background colour, leading icon and label are
        // chosen by three separate when expressions over status, so adding a status value needs a
        // branch in each of them.
        Row(
            modifier =
                Modifier
                    .fillMaxWidth()
                    .height(38.dp)
                    .background(
                        when (status) {
                            ListeningMinuteStatus.Generating -> colorScheme.blueLow1
                            ListeningMinuteStatus.Ready -> colorScheme.greenLow1
                            ListeningMinuteStatus.Failed -> colorScheme.redLow1
                        },
                    )
                    .padding(horizontal = 10.dp),
            horizontalArrangement = Arrangement.spacedBy(6.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // Each icon has a null contentDescription, so the label text that follows is what
            // carries the state for accessibility services. Only the Generating spinner animates.
            when (status) {
                ListeningMinuteStatus.Generating ->
                    CircularProgressIndicator(
                        modifier = Modifier.size(16.dp),
                        color = colorScheme.blue3,
                        strokeWidth = 2.dp,
                    )

                ListeningMinuteStatus.Ready ->
                    Box(
                        modifier =
                            Modifier
                                .size(CozeTokens.Spacing.app(16))
                                .clip(CircleShape)
                                .background(colorScheme.greenLow3),
                        contentAlignment = Alignment.Center,
                    ) {
                        Icon(
                            imageVector = CozeIcons.check,
                            contentDescription = null,
                            modifier = Modifier.size(CozeTokens.Spacing.app(10)),
                            tint = colorScheme.bg1,
                        )
                    }

                ListeningMinuteStatus.Failed ->
                    Icon(
                        imageVector = CozeIcons.alertCircle,
                        contentDescription = null,
                        modifier = Modifier.size(16.dp),
                        tint = colorScheme.red3,
                    )
            }
            // The label is kept to a single unwrapped line. Text longer than the available width
            // is ellipsized rather than growing the 38dp strip.
            Text(
                text =
                    when (status) {
                        ListeningMinuteStatus.Generating -> "旁听生成纪要中"
                        ListeningMinuteStatus.Ready -> "会议纪要已生成"
                        ListeningMinuteStatus.Failed -> "纪要生成失败"
                    },
                overflow = TextOverflow.Ellipsis,
                style =
                    CozeTokens.Typography.sm14.copy(
                        letterSpacing = 0.4.sp,
                        lineHeightStyle =
                            LineHeightStyle(
                                alignment = LineHeightStyle.Alignment.Center,
                                trim = LineHeightStyle.Trim.None,
                            ),
                    ),
                color = colorScheme.text1,
                maxLines = 1,
                softWrap = false,
            )
        }
        // The body column has 10dp of padding on every side and an 8dp gap between its children.
        // This gap also separates the time line from whichever lower section follows it.
        Column(
            modifier = Modifier.padding(10.dp),
            verticalArrangement = Arrangement.spacedBy(8.dp),
            horizontalAlignment = Alignment.Start,
        ) {
            Row(
                modifier =
                    Modifier
                        .fillMaxWidth()
                        .height(CozeTokens.Spacing.app(24)),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // weight(1f) gives the title whatever width is left after the chevron is measured.
                // A long title is therefore ellipsized instead of pushing the chevron off the
                // card.
                Text(
                    text = title,
                    modifier = Modifier.weight(1f),
                    overflow = TextOverflow.Ellipsis,
                    style =
                        CozeTokens.Typography.base16.copy(
                            fontWeight = FontWeight.Medium,
                            letterSpacing = 0.35.sp,
                            lineHeightStyle =
                                LineHeightStyle(
                                    alignment = LineHeightStyle.Alignment.Center,
                                    trim = LineHeightStyle.Trim.None,
                                ),
                        ),
                    color = colorScheme.text1,
                    maxLines = 1,
                    softWrap = false,
                )
                if (isReady) {
                    // The chevron is drawn under exactly the same condition as the clickable
                    // modifier, so it appears only on cards that respond to taps.
                    Icon(
                        imageVector = CozeIcons.chevronRight,
                        contentDescription = null,
                        modifier =
                            Modifier
                                .size(CozeTokens.Spacing.app(14))
                                .testTag("listening-minute-card-chevron"),
                        tint = colorScheme.text1,
                    )
                }
            }
            // ifBlank replaces an empty or whitespace-only time text with a fixed placeholder
            // label. Non-blank text is shown as given, clipped to one line with an ellipsis.
            Text(
                text = displayTimeText.ifBlank { "时间待同步" },
                modifier = Modifier.height(CozeTokens.Spacing.app(20)),
                overflow = TextOverflow.Ellipsis,
                style =
                    CozeTokens.Typography.sm14.copy(
                        letterSpacing = 0.22.sp,
                        lineHeightStyle =
                            LineHeightStyle(
                                alignment = LineHeightStyle.Alignment.Center,
                                trim = LineHeightStyle.Trim.None,
                            ),
                    ),
                color = colorScheme.text3,
                maxLines = 1,
                softWrap = false,
            )

            // At most five participant circles, with alternating background colours behind the avatars
            if (!isReady && participantCount > 0) {
                // This row appears only for Generating or Failed cards with a positive
                // participantCount. A count of zero or below hides it entirely, even when URLs are
                // supplied.
                Row(
                    modifier = Modifier,
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Top,
                ) {
                    // The URL list and the count are capped separately. For example, with
                    // participantCount 7 and three URLs, count becomes 5 and the list stays at
                    // three, so indexes 3 and 4 find no URL.
                    val avatarUrls = participantAvatarUrls.take(5)
                    val count = participantCount.coerceAtMost(5)
                    repeat(count) { index ->
                        val avatarUrl = avatarUrls.getOrNull(index)
                        Box(
                            modifier =
                                Modifier
                                    .size(20.dp)
                                    .clip(CircleShape)
                                    .background(
                                        if (index % 2 == 0) {
                                            colorScheme.greenLow2
                                        } else {
                                            colorScheme.redLow1
                                        },
                                    )
                                    .border(
                                        width = 2.dp,
                                        color = colorScheme.bg1,
                                        shape = CircleShape,
                                    ),
                            contentAlignment = Alignment.TopStart,
                        ) {
                            // A null or blank URL leaves only the coloured circle with its border.
                            // No fallback image or initials are drawn.
                            if (!avatarUrl.isNullOrBlank()) {
                                CozeAvatarImage(
                                    url = avatarUrl,
                                    contentDescription = null,
                                    size = 20.dp,
                                    modifier = Modifier.fillMaxWidth(),
                                )
                            }
                        }
                    }
                }
            }

            // Static player controls shown once the minutes are ready
            if (isReady) {
                // Nothing in this row has its own click handler. Taps on the play button or track
                // are not consumed here and reach the card's clickable, which opens the detail.
                Row(
                    modifier =
                        Modifier
                            .fillMaxWidth()
                            .padding(top = CozeTokens.Spacing.app(10)),
                    horizontalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.app(10)),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    // The play button is a 28-unit circle with a translucent black fill, and the
                    // play icon is centred inside it.
                    Box(
                        modifier =
                            Modifier
                                .size(CozeTokens.Spacing.app(28))
                                .clip(CircleShape)
                                .background(colorScheme.alphaBlack90),
                        contentAlignment = Alignment.Center,
                    ) {
                        Icon(
                            imageVector = CozeIcons.a2uiPlayFilled,
                            contentDescription = null,
                            modifier = Modifier.size(CozeTokens.Spacing.app(20)),
                            tint = colorScheme.text1,
                        )
                    }
                    // The track fills whatever width remains after the play button and the 10-unit
                    // gap. Clipping its 6-unit height to CircleShape gives it fully rounded ends.
                    // The test tag lets UI tests find the track, since it has no text or content
                    // description.
                    Box(
                        modifier =
                            Modifier
                                .weight(1f)
                                .height(CozeTokens.Spacing.app(6))
                                .clip(CircleShape)
                                .background(colorScheme.alphaBlack90)
                                .testTag("listening-minute-card-player-track"),
                    )
                }
            }
        }
    }
}
