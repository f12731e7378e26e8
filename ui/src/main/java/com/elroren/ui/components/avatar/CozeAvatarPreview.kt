/*
 * Shows two full-screen avatar dialogs built on CozeDialog. The preview shows the avatar in a
 * circle, with a back button and an edit button. The crop dialog passes a non-null image on to
 * CozeAvatarCropOverlay. Each composes nothing while its gate is off (visible false, or image
 * null), so the caller shows and hides it through state. Each calls CozeAvatarFullscreenSystemBars
 * first inside the dialog content. The edit button stacks a Surface, which gives shape and resting
 * color, under CozePressEventSurface, which handles press color and clicks. Its accessibility
 * semantics follow editEnabled and editText.
 */
package com.elroren.ui.components.avatar

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsPressedAsState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.disabled
import androidx.compose.ui.semantics.role
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.Dp

import com.elroren.ui.components.foundation.CozeDialog
import com.elroren.ui.components.insets.cozeStatusBarsPadding
import com.elroren.ui.icons.CozeIcons
import com.elroren.ui.theme.CozeTokens
import com.elroren.ui.theme.CozeType

/**
 * Every layout size comes from CozeTokens.Spacing.app, so the sizes follow that token scale and
 * are not raw dp values.
 */
val CozeAvatarPreviewImageHorizontalPadding: Dp = CozeTokens.Spacing.app(24)
val CozeAvatarPreviewActionHorizontalPadding: Dp = CozeTokens.Spacing.app(16)
val CozeAvatarPreviewActionTopPadding: Dp = CozeTokens.Spacing.app(16)
val CozeAvatarPreviewActionBottomPadding: Dp = CozeTokens.Spacing.app(36)
val CozeAvatarPreviewButtonHeight: Dp = CozeTokens.Spacing.app(44)
val CozeAvatarPreviewButtonRadius: Dp = CozeTokens.Spacing.app(12)
val CozeAvatarPreviewBackHorizontalInset: Dp = CozeTokens.Spacing.app(10)

val CozeAvatarPreviewButtonBackground: Color = CozeTokens.Palette.Base.border
val CozeAvatarPreviewButtonPressedBackground: Color = CozeTokens.Palette.LowSaturation.Green.green2
val CozeAvatarPreviewButtonContent: Color = CozeTokens.Palette.Base.foreground

/**
 * The avatar slot receives a modifier that makes it full width, square and clipped to a circle,
 * and the caller must apply that modifier for the circle to show. A null editText leaves the
 * button with no label and no content description.
 */
@Composable
fun CozeAvatarPreview(
    visible: Boolean,
    onDismiss: () -> Unit,
    onEdit: () -> Unit,
    modifier: Modifier = Modifier,
    editEnabled: Boolean = true,
    editText: String? = "修改头像",
    avatar: @Composable (Modifier) -> Unit,
) {
    // Returning before CozeDialog means that setting visible to false removes the whole dialog
    // from composition.
    if (!visible) return

    CozeDialog(
        onDismissRequest = onDismiss,
        properties = cozeAvatarFullscreenDialogProperties(),
    ) {
        CozeAvatarFullscreenSystemBars()

        // The caller's modifier styles this full-screen column, not the dialog. The background
        // comes before cozeStatusBarsPadding, so the dark fill also covers the area behind the
        // status bar.
        Column(
            modifier = modifier
                .fillMaxSize()
                .background(CozeTokens.Palette.Base.foreground)
                .cozeStatusBarsPadding(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            Box(
                modifier = Modifier.padding(start = CozeAvatarPreviewBackHorizontalInset),
                contentAlignment = Alignment.TopStart,
            ) {
                // The back arrow and a dialog dismiss request both call the same onDismiss.
                IconButton(onClick = onDismiss) {
                    BackIcon()
                }
            }

            // weight(1f) gives this box all the height left after the back row and the button
            // area, so the avatar is centred in the space between them.
            Box(
                modifier = Modifier
                    .weight(1f)
                    .fillMaxWidth()
                    .padding(horizontal = CozeAvatarPreviewImageHorizontalPadding),
                contentAlignment = Alignment.Center,
            ) {
                avatar(
                    Modifier
                        .fillMaxWidth()
                        .aspectRatio(1f)
                        .clip(CircleShape),
                )
            }

            // navigationBarsPadding comes before the spacing paddings, so the button sits 36 units
            // above the navigation bar and 16 units below the avatar area.
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .navigationBarsPadding()
                    .padding(horizontal = CozeAvatarPreviewActionHorizontalPadding)
                    .padding(
                        top = CozeAvatarPreviewActionTopPadding,
                        bottom = CozeAvatarPreviewActionBottomPadding,
                    ),
                contentAlignment = Alignment.TopStart,
            ) {
                // At 0.6 alpha the whole button, text included, looks dimmed when disabled, while
                // the enabled flag below is what stops the clicks.
                Surface(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(CozeAvatarPreviewButtonHeight)
                        .alpha(if (editEnabled) 1f else 0.6f),
                    shape = RoundedCornerShape(CozeAvatarPreviewButtonRadius),
                    color = CozeAvatarPreviewButtonBackground,
                ) {
                    // The Surface supplies the rounded shape and resting color, and this child
                    // draws the pressed color inside it, within the Surface's rounded shape.
                    CozePressEventSurface(
                        modifier = Modifier.fillMaxSize(),
                        pressedColor = CozeAvatarPreviewButtonPressedBackground,
                        enabled = editEnabled,
                        onPress = onEdit,
                    ) {
                        Box(
                            modifier = Modifier.semantics {
                                // Enabled buttons announce as Role.Button with the label as
                                // description. Disabled ones are marked disabled and get the label
                                // with the "，不可用" suffix. Both branches set no description when
                                // editText is null.
                                if (editEnabled) {
                                    role = Role.Button
                                    editText?.let { contentDescription = it }
                                } else {
                                    disabled()
                                    editText?.let { contentDescription = "$it，不可用" }
                                }
                            },
                            contentAlignment = Alignment.Center,
                        ) {
                            // The label is drawn only when editText is non-null, the same
                            // condition the semantics use.
                            editText?.let {
                                Text(
                                    text = editText,
                                    color = CozeAvatarPreviewButtonContent,
                                    style = CozeType.body.semiBold,
                                )
                            }
                        }
                    }
                }
            }
        }
    }
}

/**
 * A null image hides the dialog. submitting goes to the overlay as busy. onSave gets a
 * CozeAvatarCropImage, and onFailure gets a String.
 */
@Composable
fun CozeAvatarCropDialog(
    image: CozeAvatarCropImage?,
    submitting: Boolean,
    onDismiss: () -> Unit,
    onSave: (CozeAvatarCropImage) -> Unit,
    onFailure: (String) -> Unit,
) {
    if (image == null) return

    CozeDialog(
        onDismissRequest = onDismiss,
        properties = cozeAvatarFullscreenDialogProperties(),
    ) {
        CozeAvatarFullscreenSystemBars()
        CozeAvatarCropOverlay(
            image = image,
            onDismiss = onDismiss,
            busy = submitting,
            onSave = onSave,
            onFailure = onFailure,
        )
    }
}

/** The preview's back arrow, light on the dark preview background. */
@Composable
private fun BackIcon() {
    Icon(
        imageVector = CozeIcons.chevronLeft,
        contentDescription = "返回",
        tint = CozeTokens.Palette.Base.background,
    )
}

/**
 * A surface that runs [onPress] when tapped and fills with [pressedColor] while pressed; disabled
 * surfaces take no presses.
 */
@Composable
private fun CozePressEventSurface(
    modifier: Modifier,
    pressedColor: Color,
    enabled: Boolean,
    onPress: () -> Unit,
    content: @Composable () -> Unit,
) {
    // remember keeps one interaction source across recompositions. The clickable and
    // collectIsPressedAsState must share the same source, or the pressed state would never change.
    val interactionSource = remember { MutableInteractionSource() }
    val pressed by interactionSource.collectIsPressedAsState()
    // indication = null turns off the default press effect, so swapping the background is the only
    // press feedback. When disabled, the clickable takes no presses, so pressed stays false and
    // the background stays transparent.
    Box(
        modifier = modifier
            .background(if (pressed) pressedColor else Color.Transparent)
            .clickable(
                interactionSource = interactionSource,
                indication = null,
                enabled = enabled,
                onClick = onPress,
            ),
        contentAlignment = Alignment.Center,
    ) {
        // The content draws above the pressed background and is centred in the full surface.
        content()
    }
}
