package com.elroren.feature.coding

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.elroren.domain.coding.CodingChatMessage

/**
 * Each reader returns the current value; reading it during composition makes the calling
 * composable recompose when that state changes.
 */
private fun readPreviewRect(state: MutableState<Rect>): Rect = state.value

private fun readPreviewChatMessage(state: MutableState<CodingChatMessage?>): CodingChatMessage? = state.value

private fun readPreviewTitle(state: MutableState<String>): String = state.value

private fun readPreviewFlagFirst(state: MutableState<Boolean>): Boolean = state.value

private fun readPreviewFlagSecond(state: MutableState<Boolean>): Boolean = state.value

private fun readPreviewUrl(state: MutableState<String?>): String? = state.value

/**
 * Takes a read-only State rather than MutableState, so only the value is read here.
 */
private fun readPreviewLoadingArtworkAlpha(state: State<Float>): Float = state.value

private fun readPreviewReadyFrameUrl(state: MutableState<String?>): String? = state.value

private fun readPreviewScaleSpec(state: MutableState<PreviewScaleSpec?>): PreviewScaleSpec? = state.value

private fun readPreviewShareExpiry(state: MutableState<CodingProjectShareExpiry?>): CodingProjectShareExpiry? = state.value

private fun readPreviewShareFlag(state: MutableState<Boolean>): Boolean = state.value

@Composable
private fun MiniProgramLoadingQrCode() {
    // The 176 dp size minus an 8 dp border on both sides leaves 160 dp, exactly the image size, so
    // the artwork fills the space inside the border.
    Surface(
        modifier = Modifier.size(176.dp),
        shape = RoundedCornerShape(12.dp),
        color = settingsCardBackground,
        border = BorderStroke(8.dp, settingsBorderColor),
    ) {
        // Centres the image within that inner area.
        Box(
            contentAlignment = Alignment.Center,
            modifier = Modifier.fillMaxSize(),
        ) {
            Image(
                painter = painterResource(id = R.drawable.ic_coding_project_qrcode),
                contentDescription = "QRCode",
                modifier = Modifier.size(160.dp),
            )
        }
    }
}
