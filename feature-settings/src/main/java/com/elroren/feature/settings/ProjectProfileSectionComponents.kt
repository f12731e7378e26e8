/*
 * Builds the small Compose pieces that settings sections are made from, plus an invite poster
 * drawn on demand. A section group runs its non-composable builder against a fresh scope on each
 * composition. The scope only collects row lambdas. The group then composes an optional header, a
 * rounded card that invokes the rows in order, and an optional footer. The poster capture holds a
 * suspend lambda that encodes the link as a QR PNG, decodes it, draws it with text onto a
 * fixed-size white bitmap and returns the result as PNG bytes.
 */
package com.elroren.feature.settings

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Paint
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.elroren.ui.components.button.ButtonVariant
import com.elroren.ui.components.button.CozeButton
import com.elroren.ui.components.qrcode.encodeCozeQrCodePng
import com.elroren.ui.icons.CozeIcons
import com.elroren.ui.theme.CozeTheme
import com.elroren.ui.theme.CozeTokens
import java.io.ByteArrayOutputStream
import kotlinx.coroutines.Dispatchers

/** Rows of a [CozeSectionGroup], added in order through [item]. */
internal class CozeSectionGroupScope {
    /**
     * Holds the rows in the order item was called; the group reads this list once per composition.
     */
    internal val rows = mutableListOf<@Composable () -> Unit>()

    /**
     * Only records the lambda; nothing is composed until the group invokes the rows inside its
     * card.
     */
    fun item(content: @Composable () -> Unit) {
        rows += content
    }
}

/** A header, a card holding the rows, and a footer below the card. */
@Composable
internal fun CozeSectionGroup(
    modifier: Modifier = Modifier,
    header: (@Composable () -> Unit)? = null,
    footer: (@Composable () -> Unit)? = null,
    items: CozeSectionGroupScope.() -> Unit,
) {
    // A new scope is built and filled on every composition, so the rows always follow the current
    // items lambda and never pile up across recompositions.
    val rows = CozeSectionGroupScope().apply(items).rows
    // spacedBy puts gaps only between the children that are actually emitted, so a null header or
    // footer leaves no empty gap.
    Column(modifier = modifier, verticalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s2)) {
        header?.invoke()
        Surface(
            modifier = Modifier.fillMaxWidth(),
            color = SettingsCardBackground,
            shape = RoundedCornerShape(CozeTokens.Radius.roundedLg),
        ) {
            // Rows get s4 side padding and s3 vertical padding inside the card, with s3 between
            // rows; with no rows the card is still drawn with just its padding.
            Column(
                modifier = Modifier.padding(horizontal = CozeTokens.Spacing.s4, vertical = CozeTokens.Spacing.s3),
                verticalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s3),
            ) {
                rows.forEach { it() }
            }
        }
        footer?.invoke()
    }
}

/**
 * Shows a title in the primary text colour and, under it, an optional subtitle in a lighter
 * colour.
 */
@Composable
internal fun CozeSectionHeader(title: String, subtitle: String? = null) {
    Column(verticalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s1)) {
        Text(text = title, style = CozeTokens.Typography.base16Medium, color = CozeTheme.colorScheme.text1)
        // A blank subtitle, such as one made only of spaces, is treated like null, so neither the
        // second line nor its gap appears.
        if (!subtitle.isNullOrBlank()) {
            Text(text = subtitle, style = CozeTokens.Typography.sm14, color = CozeTheme.colorScheme.text3)
        }
    }
}

/** A title with its detail at the end of the row and, when showChevron, a chevron after it. */
@Composable
internal fun CozeActionItem(
    title: String,
    detail: String? = null,
    showChevron: Boolean = true,
) {
    Row(modifier = Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
        Text(text = title, style = CozeTokens.Typography.base16, color = CozeTheme.colorScheme.text1)
        // The weighted spacer takes all leftover width, which pushes the detail and the chevron to
        // the end of the row.
        Spacer(Modifier.weight(1f).padding(horizontal = CozeTokens.Spacing.s2))
        // Only null hides the detail; an empty string still produces a Text, and a long detail is
        // cut to one line with an ellipsis.
        if (detail != null) {
            Text(
                text = detail,
                style = CozeTokens.Typography.base16,
                color = CozeTheme.colorScheme.text3,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
            )
        }
        // The chevron has no content description, so accessibility services treat it as
        // decoration.
        if (showChevron) {
            Icon(CozeIcons.chevronRight, contentDescription = null, modifier = Modifier.size(16.dp), tint = CozeTheme.colorScheme.text3)
        }
    }
}

/** Text shown in a shaded box, in a monospace face when mono. */
@Composable
internal fun CozePromptBox(text: String, mono: Boolean, maxLines: Int, modifier: Modifier = Modifier) {
    // Modifier order matters here: clip comes before background so the shade follows the rounded
    // corners, and padding comes after background so the text sits inside the shaded area.
    Text(
        text = text,
        modifier = modifier
            .clip(RoundedCornerShape(CozeTokens.Radius.roundedLg))
            .background(SettingsSubtleBackground)
            .padding(CozeTokens.Spacing.s3),
        style = CozeTokens.Typography.sm14,
        color = CozeTheme.colorScheme.text2,
        fontFamily = if (mono) FontFamily.Monospace else null,
        maxLines = maxLines,
        overflow = TextOverflow.Ellipsis,
    )
}

/** An optional status line above a secondary and a primary button of equal width. */
@Composable
internal fun CozeFooterActions(
    secondaryText: String,
    primaryText: String,
    onSecondaryClick: () -> Unit,
    onPrimaryClick: () -> Unit,
    primaryEnabled: Boolean = true,
    secondaryEnabled: Boolean = true,
    status: String? = null,
    modifier: Modifier = Modifier,
) {
    // The status line is left out only when it is null; an empty string still takes a line and the
    // s2 gap.
    Column(modifier = modifier.fillMaxWidth(), verticalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s2)) {
        if (status != null) {
            Text(text = status, style = CozeTokens.Typography.sm14, color = CozeTheme.colorScheme.text3)
        }
        Row(horizontalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s3)) {
            // Both buttons have weight 1f, so they split the row width evenly, with the secondary
            // button placed first.
            CozeButton(onClick = onSecondaryClick, modifier = Modifier.weight(1f), variant = ButtonVariant.Secondary, enabled = secondaryEnabled) {
                Text(text = secondaryText)
            }
            CozeButton(onClick = onPrimaryClick, modifier = Modifier.weight(1f), enabled = primaryEnabled) {
                Text(text = primaryText)
            }
        }
    }
}

/** The invite poster of a ready link; captureBytes draws it as PNG bytes. */
internal class ProjectInvitePosterCapture(val captureBytes: (suspend () -> ByteArray?)?)

/** The poster: project name, inviter line and the link's QR code on a white card. */
internal fun createProjectInvitePosterCapture(url: String, projectName: String, ownerName: String) =
    ProjectInvitePosterCapture {
        /**
         * Runs the QR encoding on Dispatchers.Default; if encoding fails, the lambda returns null
         * instead of poster bytes.
         */
        val qrPng = encodeCozeQrCodePng(url, Dispatchers.Default, null).getOrNull() ?: return@ProjectInvitePosterCapture null
        /**
         * decodeByteArray returns null when the bytes cannot be decoded, and that also ends the
         * capture with null.
         */
        val qr = BitmapFactory.decodeByteArray(qrPng, 0, qrPng.size) ?: return@ProjectInvitePosterCapture null
        /**
         * The canvas is a fixed 720 by 900 pixels; with centre alignment, every text is centred at
         * x = 360.
         */
        val width = 720
        val poster = Bitmap.createBitmap(width, 900, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(poster)
        canvas.drawColor(android.graphics.Color.WHITE)
        /**
         * drawText y values are baselines, so the title's baseline sits at y = 80.
         */
        val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { textAlign = Paint.Align.CENTER; textSize = 40f }
        canvas.drawText(projectName, width / 2f, 80f, paint)
        /**
         * The same Paint is changed after the title, so the inviter line and the bottom line are
         * both drawn grey at size 28.
         */
        paint.textSize = 28f
        paint.color = android.graphics.Color.GRAY
        canvas.drawText("$ownerName 邀请你一起加入该扣子项目", width / 2f, 130f, paint)
        /**
         * The 560-pixel QR code is centred with a left offset of (720 - 560) / 2 = 80 and a top of
         * 180, so it covers y 180 to 740, above the last line's baseline at 860.
         */
        val qrSize = 560
        /**
         * Scaling without filtering keeps the QR module edges hard rather than blurred.
         */
        canvas.drawBitmap(Bitmap.createScaledBitmap(qr, qrSize, qrSize, false), (width - qrSize) / 2f, 180f, null)
        canvas.drawText("该二维码长期有效", width / 2f, 860f, paint)
        /**
         * PNG is lossless, so the quality value has no effect; use closes the stream, and the byte
         * array becomes the lambda's result.
         */
        ByteArrayOutputStream().use { out ->
            poster.compress(Bitmap.CompressFormat.PNG, 100, out)
            out.toByteArray()
        }
    }
