package com.elroren.feature.coding

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.dp
import com.elroren.ui.components.avatar.rememberCozeImagePainter
import com.elroren.ui.components.skeleton.SkeletonBox
import com.elroren.ui.icons.CozeIcons
import com.elroren.ui.theme.CozeTokens

// Members declared elsewhere that are used here:
//   @Composable private fun MiniProgramLoadingQrCode()
//   @Composable private fun getPreviewShareControlBackground(): Color
//   @Composable private fun PreviewShareUrlText(text: String, color: Color, style: TextStyle, modifier: Modifier)

@Composable
private fun MiniProgramShareQrCode(imageUrl: String) {
    val painter = rememberCozeImagePainter(imageUrl = imageUrl)
    Surface(
        modifier = Modifier.size(112.dp),
        shape = RoundedCornerShape(CozeTokens.Radius.roundedMd),
        color = settingsCardBackground,
        border = BorderStroke(1.dp, settingsBorderColor)
    ) {
        // The skeleton fills the 112dp surface while no painter is available, keeping the size
        // stable.
        if (painter != null) {
            Image(
                painter = painter,
                contentDescription = "小程序分享二维码",
                modifier = Modifier.fillMaxSize(),
                contentScale = ContentScale.Fit
            )
        } else {
            SkeletonBox(modifier = Modifier.fillMaxSize())
        }
    }
}

@Composable
private fun MiniProgramQrCode(imageData: String) {
    // Raw base64 is wrapped as a PNG data URI, so "abc" becomes "data:image/png;base64,abc", while
    // input already starting with "data:image/" passes through unchanged. Keying remember on
    // imageData rebuilds the string only when the data changes.
    val imageUrl = remember(imageData) {
        if (imageData.startsWith("data:image/")) {
            imageData
        } else {
            "data:image/png;base64,$imageData"
        }
    }
    val painter = rememberCozeImagePainter(imageUrl = imageUrl)
    Surface(
        modifier = Modifier.size(176.dp),
        shape = RoundedCornerShape(12.dp),
        color = settingsCardBackground,
        border = BorderStroke(1.dp, settingsBorderColor)
    ) {
        // Until a painter exists, the loading QR placeholder fills the same fixed 176dp box, so
        // the layout does not shift when the image arrives.
        if (painter != null) {
            Image(
                painter = painter,
                contentDescription = "小程序预览二维码",
                modifier = Modifier.fillMaxSize(),
                contentScale = ContentScale.Fit
            )
        } else {
            MiniProgramLoadingQrCode()
        }
    }
}

@Composable
private fun PreviewArtifactShareLinkRow(
    text: String,
    enabled: Boolean,
    onClick: () -> Unit
) {
    // When enabled is false, the row is still drawn but ignores clicks.
    Surface(
        modifier = Modifier
            .fillMaxWidth()
            .height(44.dp)
            .clickable(enabled = enabled, onClick = onClick),
        shape = RoundedCornerShape(CozeTokens.Radius.roundedLg),
        color = getPreviewShareControlBackground(),
        border = BorderStroke(1.dp, settingsBorderColor),
        elevation = 0.dp
    ) {
        Row(
            modifier = Modifier
                .fillMaxSize()
                .padding(horizontal = CozeTokens.Spacing.s3),
            horizontalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s2),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The icon is decorative, so the URL text carries the meaning for accessibility.
            Icon(
                imageVector = CozeIcons.link2,
                contentDescription = null,
                modifier = Modifier.size(16.dp),
                tint = settingsMutedText
            )
            // Giving the text weight 1f lets it take only the width left after the icon, so a long
            // URL cannot push the icon out.
            PreviewShareUrlText(
                text = text,
                color = settingsPrimaryText,
                style = CozeTokens.Typography.base16,
                modifier = Modifier.weight(1f)
            )
        }
    }
}
