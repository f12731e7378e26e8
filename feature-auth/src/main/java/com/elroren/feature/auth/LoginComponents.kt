/*
 * Compose pieces for the login screens: buttons, a one-time-code entry row, a back-bar scaffold
 * and a single-line text field. They share values such as loginControlHeight, loginControlRadius
 * and the login colors, so controls placed together line up in height, corner shape and palette.
 * Every clickable here creates its own remembered MutableInteractionSource and passes indication =
 * null, so taps draw no ripple. The text inputs keep no copy of the text: the caller holds the
 * value and gets each edit through a callback, while focus, highlight and password visibility are
 * kept as local Compose state.
 */
package com.elroren.feature.auth

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.requiredWidth
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.drawscope.Fill
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardCapitalization
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.elroren.ui.components.insets.cozeStatusBarsPadding
import com.elroren.ui.theme.CozeTheme
import kotlinx.coroutines.delay

/**
 * Full-width button whose colors come from the variant; when an icon is given it is pinned to the
 * start edge while the label stays centered over the whole width.
 */
@Composable
fun LoginActionButton(
    text: String,
    variant: LoginButtonVariant,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    icon: @Composable (() -> Unit)? = null,
    onClick: () -> Unit,
) {
    val primary = variant == LoginButtonVariant.Primary
    // The disabled case must be checked before the primary case, or a disabled primary button
    // would show loginPrimary. A disabled non-primary button keeps loginSurfaceColor, and only the
    // clickable's enabled flag shows that it is off.
    val background = when {
        !enabled && primary -> loginDisabled
        primary -> loginPrimary
        else -> loginSurfaceColor
    }
    val content = if (primary) loginPrimaryContent else loginText1
    // Only the non-primary variant gets the 1dp outline; the empty Modifier makes then(border) a
    // no-op for primary.
    val border = if (primary) Modifier else Modifier.border(1.dp, loginBorder, RoundedCornerShape(loginControlRadius))
    val interaction = remember { MutableInteractionSource() }
    // clip comes before background so the fill follows the rounded corners rather than the
    // rectangle.
    Box(
        modifier = modifier
            .fillMaxWidth()
            .height(loginControlHeight)
            .clip(RoundedCornerShape(loginControlRadius))
            .background(background)
            .then(border)
            .alpha(1f)
            .clickable(interactionSource = interaction, indication = null, enabled = enabled, onClick = onClick),
        contentAlignment = Alignment.Center,
    ) {
        // The icon sits in its own Box aligned CenterStart, so it overlays the left side without
        // pushing the centered label off center.
        icon?.let {
            Box(
                modifier = Modifier
                    .align(Alignment.CenterStart)
                    .padding(start = 18.dp),
                contentAlignment = Alignment.TopStart,
            ) {
                it()
            }
        }
        Text(
            text = text,
            color = content,
            fontSize = 16.sp,
            fontWeight = FontWeight.Medium,
            lineHeight = 24.sp,
        )
    }
}

/**
 * Same look as the non-primary LoginActionButton, but text, icon and click come from one
 * LoginPanelAction; it has no enabled flag and always draws the icon slot.
 */
@Composable
fun LoginPanelButton(action: LoginPanelAction) {
    val interaction = remember { MutableInteractionSource() }
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .height(loginControlHeight)
            .clip(RoundedCornerShape(loginControlRadius))
            .background(loginSurfaceColor)
            .border(1.dp, loginBorder, RoundedCornerShape(loginControlRadius))
            .clickable(interactionSource = interaction, indication = null, onClick = action.onClick),
        contentAlignment = Alignment.Center,
    ) {
        Box(
            modifier = Modifier
                .align(Alignment.CenterStart)
                .padding(start = 18.dp),
            contentAlignment = Alignment.TopStart,
        ) {
            action.icon()
        }
        Text(
            text = action.text,
            color = loginText1,
            fontSize = 16.sp,
            fontWeight = FontWeight.Medium,
            lineHeight = 24.sp,
        )
    }
}

/**
 * Draws length code cells from code and takes keyboard input through a nearly transparent text
 * field stretched over them; the caller owns code and must pass back what onCodeChange delivers.
 */
@Composable
fun OtpInputRow(code: String, onCodeChange: (String) -> Unit, length: Int = 6) {
    val focus = remember { FocusRequester() }
    // Keyed on Unit, so focus is requested once when the row enters composition and is not
    // requested again on recomposition.
    LaunchedEffect(Unit) {
        focus.requestFocus()
    }
    val interaction = remember { MutableInteractionSource() }
    // Non-digits are dropped and the result is cut to length, so the caller never gets more than
    // length digits; for example pasting "12a3 4567" with length 6 delivers "123456".
    val updateCode: (String) -> Unit = { value ->
        val digits = value.filter(Char::isDigit).take(length)
        onCodeChange(digits)
    }

    // Tapping anywhere in the row requests focus again, which lets the user bring the field back
    // after focus has moved away.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .clickable(interactionSource = interaction, indication = null) { focus.requestFocus() },
        contentAlignment = Alignment.TopStart,
    ) {
        // For the default length of 6, six 46dp cells plus five 7.2dp gaps add up to exactly 312dp
        // (276 + 36), so the fixed width fits the cells with no slack.
        Row(
            modifier = Modifier
                .requiredWidth(312.dp)
                .align(Alignment.Center),
            horizontalArrangement = Arrangement.spacedBy(7.2.dp, Alignment.CenterHorizontally),
            verticalAlignment = Alignment.Top,
        ) {
            repeat(length) { index ->
                val digit = code.getOrNull(index)
                // The highlighted cell is the next one to fill: with code "12" index 2 is active.
                // Once code.length reaches length, no index matches and no cell is highlighted.
                val active = index == code.length
                Box(
                    modifier = Modifier
                        .size(46.dp)
                        .border(1.dp, if (active) loginText1 else loginBorder, RoundedCornerShape(12.dp))
                        .background(loginInputBg, RoundedCornerShape(12.dp)),
                    contentAlignment = Alignment.Center,
                ) {
                    // Cells past the end of code stay empty; getOrNull returns null for them
                    // instead of throwing.
                    if (digit != null) {
                        Text(
                            text = digit.toString(),
                            color = loginText1,
                            fontSize = 20.sp,
                            fontWeight = FontWeight.SemiBold,
                            lineHeight = 28.sp,
                        )
                    }
                }
            }
        }
        // Nearly invisible field over the cells that receives the keyboard input
        BasicTextField(
            value = code,
            onValueChange = updateCode,
            modifier = Modifier
                .matchParentSize()
                .focusRequester(focus)
                .alpha(0.01f),
            keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number),
        )
    }
}

/**
 * Dialog button whose colors and height are set by the caller; it does not fill width itself, so
 * its width comes from the modifier passed in.
 */
@Composable
fun DialogActionButton(
    text: String,
    backgroundColor: Color,
    textColor: Color,
    modifier: Modifier = Modifier,
    height: Dp = 52.dp,
    onClick: () -> Unit,
) {
    val interaction = remember { MutableInteractionSource() }
    Box(
        modifier = modifier
            .height(height)
            .clip(RoundedCornerShape(8.dp))
            .background(backgroundColor)
            .clickable(interactionSource = interaction, indication = null, onClick = onClick),
        contentAlignment = Alignment.Center,
    ) {
        Text(
            text = text,
            color = textColor,
            fontSize = 16.sp,
            fontWeight = FontWeight.Medium,
            lineHeight = 24.sp,
        )
    }
}

/**
 * enabled only stops clicks; the background and text colors stay the same whether the button is
 * enabled or not.
 */
@Composable
fun LoginDialogButton(
    text: String,
    primary: Boolean,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    onClick: () -> Unit,
) {
    val background = if (primary) loginPrimary else loginSubtleBg
    val interaction = remember { MutableInteractionSource() }
    Box(
        modifier = modifier
            .height(44.dp)
            .clip(RoundedCornerShape(12.dp))
            .background(background)
            .clickable(interactionSource = interaction, indication = null, enabled = enabled, onClick = onClick),
        contentAlignment = Alignment.Center,
    ) {
        Text(
            text = text,
            color = if (primary) loginPrimaryContent else loginText1,
            fontSize = 15.sp,
            fontWeight = FontWeight.Medium,
            lineHeight = 20.sp,
        )
    }
}

/**
 * Round button whose accessible name is set through semantics on the outer circle, so the whole
 * tappable area carries contentDescription while the caller's content is only drawn.
 */
@Composable
fun SocialCircleButton(
    contentDescription: String,
    onClick: () -> Unit,
    content: @Composable () -> Unit,
) {
    val interaction = remember { MutableInteractionSource() }
    Box(
        modifier = Modifier
            .size(loginSocialSize)
            .semantics { this.contentDescription = contentDescription }
            .clip(CircleShape)
            .background(loginSurfaceColor)
            .border(0.6.dp, CozeTheme.colorScheme.alphaBlack90, CircleShape)
            .clickable(interactionSource = interaction, indication = null, onClick = onClick),
        contentAlignment = Alignment.Center,
    ) {
        Box(contentAlignment = Alignment.Center) {
            content()
        }
        Text(text = "", modifier = Modifier.alpha(0f), fontSize = 1.sp, color = Color.Transparent, overflow = TextOverflow.Clip)
    }
}

/**
 * Full-screen column with a 64dp back row on top and the caller's content below it; imePadding
 * makes the column give up the space the on-screen keyboard takes.
 */
@Composable
fun LoginFormScaffold(
    onBack: () -> Unit,
    horizontalPadding: Dp = loginHorizontalPadding,
    topPadding: Dp = 9.dp,
    content: @Composable ColumnScope.() -> Unit,
) {
    val interaction = remember { MutableInteractionSource() }
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(loginBgColor)
            .imePadding(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .cozeStatusBarsPadding()
                .height(64.dp)
                .padding(start = 24.dp),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start,
        ) {
            // offset moves the 24dp icon up and left when drawn without changing the row's layout;
            // the clickable is applied after the offset, so the tap area moves with the icon.
            Icon(
                imageVector = LocalAuthLoginIcons.current.chevronLeft,
                contentDescription = "返回",
                modifier = Modifier
                    .offset(x = -11.dp, y = -9.dp)
                    .size(24.dp)
                    .clickable(interactionSource = interaction, indication = null, onClick = onBack),
                tint = loginText1,
            )
        }
        // weight(1f) gives the content column all the height left under the back row, and content
        // runs in its ColumnScope.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .weight(1f)
                .padding(horizontal = horizontalPadding)
                .padding(top = topPadding),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
            content = content,
        )
    }
}

/**
 * Single-line field with a rounded frame, a placeholder, an optional prefix and trailing slot, an
 * optional password eye toggle and an optional halo drawn around the frame while focused.
 */
@Composable
fun LoginTextField(
    value: String,
    onValueChange: (String) -> Unit,
    placeholder: String,
    modifier: Modifier = Modifier,
    keyboardType: KeyboardType = KeyboardType.Text,
    prefix: @Composable (() -> Unit)? = null,
    trailing: @Composable (() -> Unit)? = null,
    password: Boolean = false,
    autoFocus: Boolean = false,
    focusedHalo: Boolean = false,
    isError: Boolean = false,
    onFocus: ((LoginTextFieldVisualDiagnostics) -> Unit)? = null,
) {
    // focused drives the border color and the halo; loggedFocus makes onFocus fire only on the
    // first focus gain while this field stays in composition; visible uses rememberSaveable so the
    // show-password choice is restored when the state is saved and restored.
    var focused by remember { mutableStateOf(false) }
    var loggedFocus by remember { mutableStateOf(false) }
    var visible by rememberSaveable { mutableStateOf(false) }
    val focusRequester = remember { FocusRequester() }
    // Restarts whenever autoFocus changes; the 300ms wait happens before the request, and if the
    // field leaves composition during the wait the coroutine is cancelled and no focus is
    // requested.
    LaunchedEffect(autoFocus) {
        if (autoFocus) {
            delay(300)
            focusRequester.requestFocus()
        }
    }
    val shape = RoundedCornerShape(loginControlRadius)
    // Used only for the halo color: loginError when isError is set, loginBorderFocused otherwise;
    // the frame's own border color is chosen separately in the decoration box.
    val errorBorder = if (isError) loginError else loginBorderFocused
    // Built again on each recomposition from constant arguments, so the values given to onFocus
    // are the same ones the halo and border drawing read below.
    val diagnostics = LoginTextFieldVisualDiagnostics(
        LoginFocusedHaloPaint.SpreadFill,
        3f,
        0f,
        0.15f,
        1f,
    )
    BasicTextField(
        value = value,
        onValueChange = onValueChange,
        singleLine = true,
        keyboardOptions = KeyboardOptions(
            capitalization = KeyboardCapitalization.None,
            keyboardType = keyboardType,
        ),
        textStyle = TextStyle(
            color = loginText1,
            fontSize = 14.sp,
            fontWeight = FontWeight.Medium,
            lineHeight = 20.sp,
        ),
        visualTransformation = if (password && !visible) LoginPasswordVisualTransformation else VisualTransformation.None,
        cursorBrush = SolidColor(loginIconBrown),
        modifier = modifier
            .fillMaxWidth()
            .focusRequester(focusRequester)
            .onFocusChanged {
                // Runs on every focus change, so focused follows the field both when it gains
                // focus and when it loses it.
                focused = it.isFocused
                // After the first report loggedFocus stays true, so moving focus away and back
                // does not call onFocus again.
                if (it.isFocused && !loggedFocus) {
                    loggedFocus = true
                    onFocus?.invoke(diagnostics)
                }
            },
        decorationBox = { innerTextField ->
            val borderColor = if (isError) loginError else if (focused) loginBorderFocused else loginBorder
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(loginControlHeight)
                    .drawBehind {
                        // drawBehind comes before clip, so the halo is not cut to the field's
                        // shape and can reach haloInsetDp past each edge; the field's background
                        // and border are drawn over it afterwards.
                        if (focusedHalo && focused) {
                            // The rectangle starts inset px up and left and grows by 2 × inset in
                            // each direction; the corner radius grows by the same inset so the
                            // halo's curve stays concentric with the frame, e.g. an inset of 3dp
                            // gives corners of loginControlRadius + 3dp.
                            val inset = diagnostics.haloInsetDp.dp.toPx()
                            val color = errorBorder.copy(alpha = diagnostics.haloAlpha)
                            drawRoundRect(
                                color = color,
                                topLeft = Offset(-inset, -inset),
                                size = Size(size.width + inset * 2f, size.height + inset * 2f),
                                cornerRadius = CornerRadius((loginControlRadius + diagnostics.haloInsetDp.dp).toPx()),
                                style = when (diagnostics.haloPaint) {
                                    // Stroke draws only an outline of haloStrokeDp width, while
                                    // SpreadFill fills the whole enlarged rectangle behind the
                                    // field.
                                    LoginFocusedHaloPaint.Stroke -> Stroke(width = diagnostics.haloStrokeDp.dp.toPx())
                                    LoginFocusedHaloPaint.SpreadFill -> Fill
                                },
                            )
                        }
                    }
                    .clip(shape)
                    .background(loginInputBg)
                    .border(diagnostics.innerBorderDp.dp, borderColor, shape)
                    .padding(start = 16.dp, end = 12.dp),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.Start,
            ) {
                // The 10dp gap is added only when a prefix exists, so a field with no prefix
                // starts its text right at the 16dp start padding.
                prefix?.let {
                    it()
                    Spacer(Modifier.width(10.dp))
                }
                // weight(1f) gives the text area all the width left beside the prefix and the
                // trailing slot; the placeholder is drawn under innerTextField and disappears once
                // value is no longer empty.
                Box(Modifier.weight(1f), contentAlignment = Alignment.TopStart) {
                    if (value.isEmpty()) {
                        Text(
                            text = placeholder,
                            color = loginText3,
                            fontSize = 14.sp,
                            fontWeight = FontWeight.Medium,
                            lineHeight = 20.sp,
                        )
                    }
                    innerTextField()
                }
                // In password mode the eye toggle takes the trailing slot and any trailing content
                // passed in is not shown.
                if (password) {
                    val interaction = remember { MutableInteractionSource() }
                    Box(
                        modifier = Modifier
                            .size(22.dp)
                            .clickable(interactionSource = interaction, indication = null) { visible = !visible },
                        contentAlignment = Alignment.Center,
                    ) {
                        // Tapping flips visible, which recomposes the field and switches
                        // visualTransformation between LoginPasswordVisualTransformation and None.
                        if (visible) {
                            Icon(
                                imageVector = LocalAuthLoginIcons.current.eye,
                                contentDescription = "隐藏密码",
                                modifier = Modifier.size(22.dp),
                                tint = loginText3,
                            )
                        } else {
                            // The hidden state uses PasswordHiddenIcon at the same 22dp size as
                            // the eye icon, so the toggle does not change size when it flips.
                            PasswordHiddenIcon(Modifier.size(22.dp))
                        }
                    }
                } else {
                    trailing?.invoke()
                }
            }
        },
    )
}
