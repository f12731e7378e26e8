/*
 * Draws the attachment cards used in chat messages with Jetpack Compose: a card for generated
 * media, a fixed-size document card with a cover strip, and a full-width attachment row. The row
 * cards get their colors from attachmentCardColors based on the highlight flag. The document card
 * gets its colors from productFileCardColors based on press state. Image loading is left to the
 * caller's composable loadPreviewImage, which returns a Painter or null. A null result falls back
 * to the placeholder cover or the kind icon. Values derived from the attachment are held in
 * remember blocks keyed on their inputs, so they are recomputed only when those inputs change.
 */
package com.elroren.feature.chat

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsPressedAsState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.elroren.domain.conversation.MessageAttachment
import com.elroren.ui.theme.CozeTheme
import com.elroren.ui.theme.CozeTokens

/**
 * Non-clickable card that shows the kind's icon, generated title and generated subtitle, tinted by
 * the highlight flag; the title has no maxLines, so it may wrap while the subtitle stays on one
 * ellipsized line.
 */
@Composable
internal fun GeneratedMediaCard(
    kind: ChatAttachmentKind,
    highlighted: Boolean,
    icons: ChatAttachmentIcons,
) {
    val colors = attachmentCardColors(highlighted)
    Surface(
        modifier = Modifier.fillMaxWidth(),
        color = colors.container,
        shape = RoundedCornerShape(12.dp),
        border = BorderStroke(1.dp, colors.border),
    ) {
        Row(
            modifier = Modifier.padding(horizontal = 12.dp, vertical = 11.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            AttachmentIcon(
                kind = kind,
                colors = colors,
                icons = icons,
            )
            Spacer(Modifier.width(10.dp))
            // weight(1f) gives the text column whatever width remains after the 36dp icon and 10dp
            // spacer, so long subtitles ellipsize instead of overflowing the row.
            Column(
                modifier = Modifier.weight(1f),
            ) {
                Text(
                    text = kind.getGeneratedTitle(),
                    color = colors.primaryText,
                    fontSize = 14.sp,
                    fontWeight = FontWeight.Medium,
                    letterSpacing = 0.sp,
                )
                Text(
                    text = kind.getGeneratedSubtitle(),
                    color = colors.secondaryText,
                    fontSize = 12.sp,
                    letterSpacing = 0.sp,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis,
                )
            }
        }
    }
}

/**
 * Not composable, so it reads CozeTokens.ProductCard directly; only the container depends on press
 * state (pressed=true gives pressedBackground, false gives background), and every other field is
 * passed straight through from the tokens.
 */
internal fun productFileCardColors(
    pressed: Boolean,
): ProductFileCardColors {
    val tokens = CozeTokens.ProductCard
    return ProductFileCardColors(
        container = if (pressed) tokens.pressedBackground else tokens.background,
        border = tokens.border,
        text = tokens.text,
        coverBackground = tokens.coverBackground,
        coverAccent = tokens.coverAccent,
        coverLine = tokens.coverLine,
    )
}

/**
 * Fixed-width strip that fills the card's height, with clipped rounded corners. The placeholder
 * bars are composed in every case, and a cover image, when present, is layered over them.
 */
@Composable
private fun ProductFileCover(
    coverImage: Painter?,
    colors: ProductFileCardColors,
) {
    Box(
        modifier = Modifier
            .width(productFileCoverWidth)
            .fillMaxHeight()
            .clip(RoundedCornerShape(productFileCoverRadius))
            .background(colors.coverBackground),
        contentAlignment = Alignment.TopStart,
    ) {
        // Abstract placeholder cover; a loaded cover image is drawn on top of it.
        Column(
            modifier = Modifier
                .align(Alignment.Center)
                .padding(start = 18.dp),
            verticalArrangement = Arrangement.spacedBy(6.dp),
        ) {
            ProductFileCoverLine(width = 44.dp, color = colors.coverLine)
            ProductFileCoverLine(width = 68.dp, color = colors.coverLine)
            ProductFileCoverLine(width = 52.dp, color = colors.coverLine)
            Box(
                modifier = Modifier
                    .size(width = 64.dp, height = 24.dp)
                    .background(
                        color = colors.coverAccent,
                        shape = RoundedCornerShape(4.dp),
                    ),
            )
        }
        // Because it comes later in the Box it paints above the placeholder column, and
        // fillMaxSize with FillBounds stretches it to the whole strip, ignoring the image's aspect
        // ratio.
        if (coverImage != null) {
            Image(
                modifier = Modifier.fillMaxSize(),
                contentDescription = null,
                painter = coverImage,
                contentScale = ContentScale.FillBounds,
            )
        }
    }
}

/**
 * A 4dp-tall bar whose 2dp corner radius is half its height, so both ends come out fully rounded.
 */
@Composable
private fun ProductFileCoverLine(
    width: Dp,
    color: Color,
) {
    Box(
        modifier = Modifier
            .size(width = width, height = 4.dp)
            .background(
                color = color,
                shape = RoundedCornerShape(2.dp),
            ),
    )
}

/**
 * Decorative mark with a null contentDescription, so accessibility services skip it; the card's
 * title carries the meaning.
 */
@Composable
private fun ProductFileMark(
    vector: ImageVector,
    color: Color,
) {
    Icon(
        imageVector = vector,
        contentDescription = null,
        modifier = Modifier.size(productFileIconSize),
        tint = color,
    )
}

/**
 * Fixed-size document card. A tap calls onOpen with no ripple (indication = null), and the press
 * feedback is shown by swapping the container color instead.
 */
@Composable
internal fun InlineDocumentAttachment(
    attachment: MessageAttachment,
    onOpen: () -> Unit,
    loadPreviewImage: @Composable (String) -> Painter?,
) {
    // The visual is rebuilt only when the attachment changes, but loadPreviewImage is still
    // invoked on every recomposition with its coverUrl.
    val visual = remember(attachment) { attachment.productFileVisual() }
    val coverImage = loadPreviewImage(visual.coverUrl)
    // This same interactionSource is handed to clickable below; collecting it here is what makes
    // pressed turn true while a finger is down, and a separate instance would leave it always
    // false.
    val interactionSource = remember { MutableInteractionSource() }
    val pressed by interactionSource.collectIsPressedAsState()
    val colors = productFileCardColors(pressed = pressed)
    Surface(
        modifier = Modifier
            .width(productFileCardWidth)
            .height(productFileCardHeight)
            .clickable(
                interactionSource = interactionSource,
                indication = null,
                onClick = onOpen,
            ),
        color = colors.container,
        shape = RoundedCornerShape(productFileCardRadius),
        border = BorderStroke(1.dp, colors.border),
    ) {
        Row(
            modifier = Modifier.fillMaxSize(),
            verticalAlignment = Alignment.Top,
        ) {
            // SpaceBetween pins the mark to the top and the title to the bottom of the padded
            // column, whatever the card height.
            Column(
                modifier = Modifier
                    .weight(1f)
                    .fillMaxHeight()
                    .padding(12.dp),
                verticalArrangement = Arrangement.SpaceBetween,
            ) {
                ProductFileMark(
                    vector = visual.icon,
                    color = colors.text,
                )
                // Directory and extension are stripped from the route display name, e.g.
                // "docs/report.pdf" becomes "report".
                Text(
                    text = attachment.routeDisplayName().displayNameWithoutExtension(),
                    color = colors.text,
                    fontSize = productFileTitleSize,
                    fontWeight = FontWeight.Medium,
                    letterSpacing = 0.sp,
                    lineHeight = productFileTitleLineHeight,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis,
                )
            }
            ProductFileCover(
                coverImage = coverImage,
                colors = colors,
            )
        }
    }
}

/**
 * Full-width attachment row. The kind is derived from the attachment, the route is derived from
 * both, and canOpen is derived from the route. Each step is remembered with the previous step's
 * result as a key, so a new attachment recomputes the whole chain.
 */
@Composable
internal fun AttachmentCard(
    attachment: MessageAttachment,
    highlighted: Boolean,
    onOpen: () -> Unit,
    onReference: () -> Unit,
    icons: ChatAttachmentIcons,
    loadPreviewImage: @Composable (String) -> Painter?,
) {
    val kind = remember(attachment) { attachment.inferAttachmentKind() }
    val route = remember(attachment, kind) {
        attachment.toChatAttachmentRoute(kind)
    }
    val canOpen = remember(route) {
        chatAttachmentOpenAffordanceVisible(route)
    }
    val colors = attachmentCardColors(highlighted)
    // When canOpen is false the clickable is disabled and onOpen is never called; the chevron
    // below uses the same flag, so the visible affordance matches whether tapping does anything.
    Surface(
        modifier = Modifier
            .fillMaxWidth()
            .clickable(enabled = canOpen, onClick = onOpen),
        color = colors.container,
        shape = RoundedCornerShape(12.dp),
        border = BorderStroke(1.dp, colors.border),
    ) {
        Row(
            modifier = Modifier.padding(horizontal = 12.dp, vertical = 10.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            AttachmentLeading(
                attachment = attachment,
                kind = kind,
                colors = colors,
                icons = icons,
                loadPreviewImage = loadPreviewImage,
            )
            Spacer(Modifier.width(10.dp))
            Column(
                modifier = Modifier.weight(1f),
            ) {
                // A blank route name falls back to the kind's default title, so the row never
                // shows an empty title line.
                Text(
                    text = route.name.ifBlank { kind.getDefaultTitle() },
                    color = colors.primaryText,
                    fontSize = 14.sp,
                    fontWeight = FontWeight.Medium,
                    letterSpacing = 0.sp,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis,
                )
                // The subtitle depends on whether the route is a reference as well as on the kind,
                // so it may differ between otherwise similar attachments.
                Text(
                    text = attachment.subtitle(kind, route.isReference),
                    color = colors.secondaryText,
                    fontSize = 12.sp,
                    letterSpacing = 0.sp,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis,
                )
            }
            // This button has its own clickable nested inside the card's clickable, so taps on it
            // go to onReference rather than onOpen; its 34dp circle gives a larger touch target
            // than the 18dp icon.
            if (route.isReference) {
                Box(
                    modifier = Modifier
                        .size(34.dp)
                        .clip(CircleShape)
                        .clickable(onClick = onReference),
                    contentAlignment = Alignment.Center,
                ) {
                    Icon(
                        imageVector = icons.quote,
                        contentDescription = "引用附件",
                        tint = colors.icon,
                        modifier = Modifier.size(18.dp),
                    )
                }
            }
            if (canOpen) {
                Icon(
                    imageVector = icons.chevronRight,
                    contentDescription = "打开附件",
                    tint = colors.secondaryText,
                    modifier = Modifier.size(18.dp),
                )
            }
        }
    }
}

/**
 * The preview URL is computed once per attachment and kind. A null URL skips the loader call
 * entirely, and a loader that returns null also falls back to the kind icon. So an attachment
 * without a loadable preview shows the 36dp circle instead of the 42dp image.
 */
@Composable
private fun AttachmentLeading(
    attachment: MessageAttachment,
    kind: ChatAttachmentKind,
    colors: AttachmentCardColors,
    icons: ChatAttachmentIcons,
    loadPreviewImage: @Composable (String) -> Painter?,
) {
    val previewUrl = remember(attachment, kind) {
        attachment.previewImageUrl(kind)
    }
    val preview = previewUrl?.let { loadPreviewImage(it) }
    if (preview != null) {
        // ContentScale.Crop fills the 42dp rounded square by trimming the image's longer side
        // rather than distorting it.
        Image(
            painter = preview,
            contentDescription = null,
            modifier = Modifier
                .size(42.dp)
                .clip(RoundedCornerShape(10.dp)),
            contentScale = ContentScale.Crop,
        )
    } else {
        AttachmentIcon(
            kind = kind,
            colors = colors,
            icons = icons,
        )
    }
}

/**
 * A 36dp circle filled with iconContainer, holding a 20dp icon that the kind picks from the
 * supplied icon set.
 */
@Composable
private fun AttachmentIcon(
    kind: ChatAttachmentKind,
    colors: AttachmentCardColors,
    icons: ChatAttachmentIcons,
) {
    Box(
        modifier = Modifier
            .size(36.dp)
            .background(colors.iconContainer, CircleShape),
        contentAlignment = Alignment.Center,
    ) {
        Icon(
            imageVector = kind.icon(icons),
            contentDescription = null,
            tint = colors.icon,
            modifier = Modifier.size(20.dp),
        )
    }
}

/**
 * Composable because it reads CozeTheme.colorScheme. When highlighted, the card gets a green
 * border and icon on alphaBlack95; otherwise it gets a grey fill, border2 and a blue icon. The
 * text colors are identical in both branches.
 */
@Composable
private fun attachmentCardColors(highlighted: Boolean): AttachmentCardColors {
    return if (highlighted) {
        AttachmentCardColors(
            container = CozeTheme.colorScheme.alphaBlack95,
            border = CozeTheme.colorScheme.greenLow2,
            iconContainer = CozeTheme.colorScheme.greenLow2,
            icon = CozeTheme.colorScheme.greenLow3,
            primaryText = CozeTheme.colorScheme.text1,
            secondaryText = CozeTheme.colorScheme.text3,
        )
    } else {
        AttachmentCardColors(
            container = CozeTheme.colorScheme.greyFill1,
            border = CozeTheme.colorScheme.border2,
            iconContainer = CozeTheme.colorScheme.blueLow1,
            icon = CozeTheme.colorScheme.blue3,
            primaryText = CozeTheme.colorScheme.text1,
            secondaryText = CozeTheme.colorScheme.text3,
        )
    }
}

/**
 * Keeps the segment after the last '/', then cuts at the last '.'; passing fileName as the default
 * means a name with no dot stays whole, e.g. "notes/readme" gives "readme".
 */
private fun String.displayNameWithoutExtension(): String {
    val fileName = substringAfterLast('/')
    val baseName = fileName.substringBeforeLast('.', fileName)
    // If stripping leaves nothing, the untouched input is returned: ".env" gives an empty base
    // name, so ".env" is shown, and "dir/" gives an empty file name, so "dir/" is shown.
    return baseName.takeIf(String::isNotBlank) ?: this
}
