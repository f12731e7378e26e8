/*
 * Renders a themed text field that runs either controlled, where the caller passes `value` and
 * must echo edits back, or uncontrolled, where it keeps its own saved state seeded from
 * `initialValue`. It can add a label row, prefix and suffix slots, a clear button, a password
 * toggle, a character counter and a hint or error line. `CozeInput` works out colors, sizes,
 * padding and styles from the theme and its parameters, then builds one decoration lambda. It
 * hands that lambda to one of three editors: a read-only `Text` when the container is clickable, a
 * `TextFieldValue` field when cursor position must reach the caller, or a plain `String` field.
 * Every edit, including a clear, is cut to `maxLength` before it reaches internal state or
 * `onValueChange`. The clear button, the height helper and the keyboard helper serve both the
 * single-line and multiline layouts.
 */
package com.elroren.ui.components.input

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsFocusedAsState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.Divider
import androidx.compose.material.Icon
import androidx.compose.material.LocalTextStyle
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.PathFillType
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.path
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalViewConfiguration
import androidx.compose.ui.platform.ViewConfiguration
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.error
import androidx.compose.ui.semantics.onClick
import androidx.compose.ui.semantics.role
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.DpSize
import androidx.compose.ui.unit.dp
import com.elroren.ui.components.foundation.cozeClickable
import com.elroren.ui.icons.CozeIcons
import com.elroren.ui.theme.CozeLineHeight
import com.elroren.ui.theme.CozeRadius
import com.elroren.ui.theme.CozeTextSize
import com.elroren.ui.theme.CozeTheme

/**
 * Passing a non-null `value` makes the field controlled: typing then only calls `onValueChange`,
 * and the shown text changes only when the caller passes a new `value`. The `maxLines` and
 * `minLines` defaults read `multiline`, which is declared earlier, so `multiline = true` alone
 * yields 3 to 5 lines. `textPrefix`, `textSuffix`, `showDivider` and the password toggle are only
 * laid out in single-line mode.
 */
@Composable
fun CozeInput(
    modifier: Modifier = Modifier,
    value: String? = null,
    initialValue: String = "",
    onValueChange: ((String) -> Unit)? = null,
    variant: InputVariant = InputVariant.Default,
    size: InputSize = InputSize.Md,
    label: String? = null,
    labelStyle: TextStyle? = null,
    headerAction: @Composable (() -> Unit)? = null,
    required: Boolean = false,
    hint: String? = null,
    placeholder: String = "",
    prefix: @Composable (() -> Unit)? = null,
    textPrefix: String? = null,
    suffix: @Composable (() -> Unit)? = null,
    textSuffix: String? = null,
    showDivider: Boolean = false,
    clearable: Boolean = false,
    validateWhenEmpty: Boolean = false,
    errorText: String? = null,
    errorMaxLines: Int = Int.MAX_VALUE,
    showError: Boolean = true,
    errorTextStyle: TextStyle? = null,
    errorSpacing: Dp = 6.dp,
    enabled: Boolean = true,
    readOnly: Boolean = false,
    password: Boolean = false,
    showPasswordToggle: Boolean = false,
    multiline: Boolean = false,
    maxLines: Int = if (multiline) 5 else 1,
    minLines: Int = if (multiline) 3 else 1,
    showCount: Boolean = false,
    maxLength: Int? = null,
    counterPlacement: InputCounterPlacement = InputCounterPlacement.Inline,
    backgroundColor: Color? = null,
    containerHeight: Dp? = null,
    contentTextStyle: TextStyle? = null,
    focusRequester: FocusRequester? = null,
    onFocusChanged: ((Boolean) -> Unit)? = null,
    shape: Shape? = null,
    borderColor: Color? = null,
    textColor: Color? = null,
    cursorColor: Color? = null,
    placeholderColor: Color? = null,
    clearIconSize: Dp = 20.dp,
    clearIconColor: Color? = null,
    contentPadding: PaddingValues? = null,
    keyboardOptions: KeyboardOptions = KeyboardOptions.Default,
    cursorAware: Boolean = false,
    keyboardActions: KeyboardActions = KeyboardActions.Default,
    counterTextStyle: TextStyle? = null,
    onContainerClick: (() -> Unit)? = null,
    fieldSpacing: Dp = 6.dp,
    labelSpacing: Dp = 0.dp
) {
    val colors = CozeTheme.colorScheme
    val interactionSource = remember { MutableInteractionSource() }
    // Focus comes from the same interaction source given to `BasicTextField`, so it drives the
    // focused border and the clear button. In the `onContainerClick` branch no editor exists, so
    // it stays false.
    val isFocused by interactionSource.collectIsFocusedAsState()
    // Because this is `rememberSaveable`, the value survives recreation, and `initialValue` is
    // read only on the first composition; later changes to it are ignored.
    var innerValue by rememberSaveable { mutableStateOf(initialValue) }
    // A non-null `value` always wins, so `innerValue` is only shown in uncontrolled mode.
    val currentValue = value ?: innerValue

    // 当需要感知光标位置时，使用 TextFieldValue 让 onValueChange 能拿到光标位置
    val cursorAwareState = if (cursorAware) {
        // The cursor starts at the end of the text: "abc" gives `TextRange(3)`.
        remember {
            mutableStateOf(TextFieldValue(currentValue, TextRange(currentValue.length)))
        }
    } else null
    // 外部 value 变化时同步内部 TextFieldValue
    LaunchedEffect(currentValue, cursorAware) {
        // Comparing text first keeps the user's selection when the parent just echoes back what
        // was typed. Only a different text, such as a reset from outside, moves the cursor to the
        // end. This runs after composition, so it lands one frame after the value change.
        if (cursorAwareState != null && cursorAwareState.value.text != currentValue) {
            cursorAwareState.value = TextFieldValue(currentValue, TextRange(currentValue.length))
        }
    }

    // Shared edit path for the plain field and both clear buttons. With `maxLength` 5, typing to
    // "abcdefg" yields "abcde", which is stored (if uncontrolled) and passed on; a clear passes ""
    // the same way. In controlled mode the cursor state is left alone here and caught up by the
    // effect above.
    val onInnerValueChange: (String) -> Unit = { nextValue ->
        val limitedValue = maxLength?.let { nextValue.take(it) } ?: nextValue
        if (value == null) {
            innerValue = limitedValue
            cursorAwareState?.let {
                it.value = TextFieldValue(limitedValue, TextRange(limitedValue.length))
            }
        }
        onValueChange?.invoke(limitedValue)
    }

    // Setting validateWhenEmpty marks the field as in error while its text is empty. In that case
    // no error line is drawn and only the fallback semantics message applies.
    val hasError = (validateWhenEmpty && currentValue.isEmpty()) || !errorText.isNullOrEmpty()
    var passwordVisible by remember { mutableStateOf(false) }
    // An explicit `containerHeight` overrides the size-based height for both layouts.
    val inputHeight = resolveCozeInputHeight(size, containerHeight)
    val textSize = when (size) {
        InputSize.Md -> CozeTextSize.sm
        InputSize.Lg -> CozeTextSize.base
    }
    val lineHeight = when (size) {
        InputSize.Md -> CozeLineHeight.sm
        InputSize.Lg -> CozeLineHeight.base
    }
    val effectiveShape = shape ?: RoundedCornerShape(CozeRadius.md)
    // 错误样式只在 showError 开启时作用于边框和背景
    val showErrorState = hasError && showError
    // Precedence runs from top to bottom. An error beats a caller `borderColor`, which beats the
    // focused primary border. Only the Default variant gets a border on its own, so Filled stays
    // borderless unless `borderColor` or an error applies.
    val effectiveBorderColor = when {
        showErrorState -> MaterialTheme.colors.error
        borderColor != null -> borderColor
        isFocused && variant == InputVariant.Default -> MaterialTheme.colors.primary
        variant == InputVariant.Default -> colors.alphaBlack90
        else -> Color.Transparent
    }
    val effectiveBackgroundColor = when {
        // The error tint replaces the fill only for Filled; other variants stay transparent even
        // in error, and `backgroundColor` is ignored outside Filled.
        showErrorState && variant == InputVariant.Filled -> MaterialTheme.colors.error.copy(alpha = 0.05f)
        variant == InputVariant.Filled -> backgroundColor ?: colors.alphaBlack95
        else -> Color.Transparent
    }
    val effectiveTextColor = textColor ?: colors.text1
    val effectivePlaceholderColor = placeholderColor ?: colors.text3
    val effectiveClearIconColor = clearIconColor ?: colors.text3
    // Single-line content is centered by its `Row`, so only multiline mode needs vertical padding.
    val effectiveContentPadding = contentPadding ?: run {
        if (multiline) PaddingValues(horizontal = 12.dp, vertical = 10.dp)
        else PaddingValues(horizontal = 12.dp)
    }
    // Alpha is applied to the whole column, so a disabled field also dims its label, counter, hint
    // and error text.
    val containerAlpha = if (enabled) 1f else 0.5f
    val effectiveLabelStyle = labelStyle ?: TextStyle(
        fontSize = CozeTextSize.xs,
        lineHeight = CozeLineHeight.xs,
        color = colors.text2
    )
    // Fields set in `contentTextStyle` override the size-based font, line height and color,
    // because `merge` prefers the argument's specified values.
    val mergedTextStyle = TextStyle(
        fontSize = textSize,
        lineHeight = lineHeight,
        color = effectiveTextColor
    ).merge(contentTextStyle ?: TextStyle.Default)
    val mergedCounterStyle = LocalTextStyle.current.copy(
        fontSize = CozeTextSize.xs,
        lineHeight = CozeLineHeight.xs
    ).merge(counterTextStyle ?: TextStyle.Default)
    // Masking stays on unless both the toggle is offered and currently switched to visible.
    // `showPasswordToggle` has no effect without `password`, and `passwordVisible` is plain
    // `remember`, so it resets to hidden on recreation.
    val visualTransformation = if (password && !(showPasswordToggle && passwordVisible)) {
        PasswordVisualTransformation()
    } else {
        VisualTransformation.None
    }
    // The focus condition means the clear button disappears when the field loses focus, and it
    // never shows on a clickable container.
    val shouldShowClear = clearable && !readOnly && enabled && currentValue.isNotEmpty() && isFocused
    // The caller's modifier comes first, and alpha and click are chained after it, so they cover
    // the label, counter and messages as well as the box.
    val containerClickModifier = modifier
        .alpha(containerAlpha)
        .then(
            if (onContainerClick != null) {
                Modifier.cozeClickable(
                    enabled = enabled,
                    role = Role.Button,
                    onClick = onContainerClick
                )
            } else {
                Modifier
            }
        )

    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
        modifier = containerClickModifier
    ) {
        // With no label, neither the header row nor the `fieldSpacing` gap is drawn, so
        // `headerAction` is also hidden.
        if (label != null) {
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Row(
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.spacedBy(labelSpacing)
                ) {
                    Text(text = label, style = effectiveLabelStyle)
                    if (required) {
                        Text(text = "*", color = MaterialTheme.colors.error, style = effectiveLabelStyle)
                    }
                }
                if (headerAction != null) {
                    Box(modifier = Modifier.padding(start = 8.dp)) {
                        headerAction()
                    }
                }
            }
            Spacer(modifier = Modifier.height(fieldSpacing))
        }

        // This modifier goes on the editor, or on the `Box` in click mode, so focus reporting and
        // error semantics sit on the input area rather than the whole column.
        val fieldModifier = Modifier
            .fillMaxWidth()
            .then(focusRequester?.let { Modifier.focusRequester(it) } ?: Modifier)
            .onFocusChanged { onFocusChanged?.invoke(it.isFocused) }
            .semantics {
                if (hasError) {
                    error(errorText ?: "输入内容有误")
                }
            }
        // Password mode forces `KeyboardType.Password` over whatever type the caller passed.
        val resolvedKeyboardOptions = resolveCozeInputKeyboardOptions(password, keyboardOptions)

        // Used as the `decorationBox`, it receives the editor's text slot and draws the
        // background, border and side items around it. Click mode also reuses it with a `Text` in
        // that slot.
        val fieldContent: @Composable (@Composable () -> Unit) -> Unit = { innerTextField ->
            val containerModifier = Modifier
                .fillMaxWidth()
                .then(if (!multiline) Modifier.height(inputHeight) else Modifier.heightIn(min = inputHeight))
                .background(effectiveBackgroundColor, effectiveShape)
                .then(
                    if (effectiveBorderColor != Color.Transparent) {
                        Modifier.border(1.dp, effectiveBorderColor, effectiveShape)
                    } else {
                        Modifier
                    }
                )
                .padding(effectiveContentPadding)
            if (multiline) {
                Column(modifier = containerModifier) {
                    // `weight(1f, fill = false)` lets the text row take only the height it needs,
                    // capped by the space left in the column, so the inline counter below stays
                    // inside the container.
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .weight(1f, fill = false),
                        verticalAlignment = Alignment.Top
                    ) {
                        // Multiline mode lays out only the composable `prefix` and `suffix`;
                        // `textPrefix`, `textSuffix`, dividers and the password icon are not drawn
                        // here.
                        prefix?.invoke()
                        if (prefix != null) Spacer(modifier = Modifier.width(8.dp))
                        Box(modifier = Modifier.weight(1f)) {
                            // The placeholder sits under the text slot in the same `Box` and is
                            // drawn only while the text is empty.
                            if (currentValue.isEmpty()) {
                                Text(
                                    text = placeholder,
                                    color = placeholderColor ?: colors.text3,
                                    style = mergedTextStyle
                                )
                            }
                            innerTextField()
                        }
                        // In multiline mode the clear button comes before `suffix`, while
                        // single-line mode puts it after the suffix and password icon.
                        if (suffix != null || shouldShowClear) {
                            Spacer(modifier = Modifier.width(8.dp))
                            if (shouldShowClear) {
                                CozeInputClearButton(
                                    iconSize = clearIconSize,
                                    tint = effectiveClearIconColor
                                ) { onInnerValueChange("") }
                            }
                            suffix?.invoke()
                        }
                    }
                    if (showCount && counterPlacement == InputCounterPlacement.Inline) {
                        Spacer(modifier = Modifier.height(4.dp))
                        // Shows the length against the limit, such as "5/10" for "hello" with
                        // `maxLength` 10, or just "5" without a limit. The `take` in the edit path
                        // keeps it from exceeding the limit.
                        Text(
                            text = maxLength?.let { "${currentValue.length}/$it" } ?: "${currentValue.length}",
                            modifier = Modifier.fillMaxWidth(),
                            color = colors.text3,
                            textAlign = TextAlign.End,
                            style = mergedCounterStyle
                        )
                    }
                }
            } else {
                Row(
                    modifier = containerModifier,
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    // The 8dp gap before the text is added only when a prefix or `textPrefix`
                    // exists, so bare fields start flush at the content padding.
                    if (prefix != null || textPrefix != null) {
                        prefix?.invoke()
                        if (textPrefix != null) {
                            Text(
                                text = textPrefix,
                                color = effectiveTextColor,
                                fontSize = textSize,
                                lineHeight = lineHeight,
                                maxLines = 1
                            )
                        }
                        // With both `showDivider` and a prefix, a 1dp by 16dp line sits 8dp from
                        // the prefix and another 8dp from the text.
                        if (showDivider) {
                            Spacer(modifier = Modifier.width(8.dp))
                            Divider(
                                modifier = Modifier
                                    .width(1.dp)
                                    .height(16.dp),
                                color = colors.alphaBlack90
                            )
                        }
                        Spacer(modifier = Modifier.width(8.dp))
                    }
                    Box(
                        modifier = Modifier.weight(1f),
                        contentAlignment = Alignment.TopStart
                    ) {
                        if (currentValue.isEmpty()) {
                            Text(
                                text = placeholder,
                                color = effectivePlaceholderColor,
                                style = mergedTextStyle,
                                maxLines = 1
                            )
                        }
                        innerTextField()
                    }
                    val showPasswordIcon = password && showPasswordToggle
                    // The trailing group opens with one 8dp gap when any trailing item exists,
                    // then adds 4dp gaps only between items that are actually present.
                    if (suffix != null || textSuffix != null || shouldShowClear || showPasswordIcon ||
                        (showCount && counterPlacement == InputCounterPlacement.Inline)
                    ) {
                        Spacer(modifier = Modifier.width(8.dp))
                        if (suffix != null || textSuffix != null) {
                            // The suffix divider shows only next to a suffix. With `showDivider`
                            // set, a field may therefore show the prefix divider, the suffix
                            // divider or both.
                            if (showDivider) {
                                Divider(
                                    modifier = Modifier
                                        .width(1.dp)
                                        .height(16.dp),
                                    color = colors.alphaBlack90
                                )
                                Spacer(modifier = Modifier.width(8.dp))
                            }
                            if (textSuffix != null) {
                                Text(
                                    text = textSuffix,
                                    modifier = Modifier.widthIn(max = 72.dp),
                                    color = effectiveTextColor,
                                    fontSize = textSize,
                                    lineHeight = lineHeight,
                                    maxLines = 1
                                )
                            }
                            suffix?.invoke()
                        }
                        if (showPasswordIcon) {
                            if (suffix != null || textSuffix != null) {
                                Spacer(modifier = Modifier.width(4.dp))
                            }
                            Icon(
                                imageVector = if (passwordVisible) CozeIcons.eye else CozeIcons.eyeOff,
                                contentDescription = if (passwordVisible) "隐藏密码" else "显示密码",
                                modifier = Modifier.size(20.dp).clickable(
                                    interactionSource = remember { MutableInteractionSource() },
                                    indication = null,
                                    role = Role.Button
                                ) { passwordVisible = !passwordVisible },
                                tint = colors.text3
                            )
                        }
                        if (shouldShowClear) {
                            if (showPasswordIcon || suffix != null || textSuffix != null) {
                                Spacer(modifier = Modifier.width(4.dp))
                            }
                            CozeInputClearButton(
                                iconSize = clearIconSize,
                                tint = effectiveClearIconColor
                            ) { onInnerValueChange("") }
                        }
                        if (showCount && counterPlacement == InputCounterPlacement.Inline) {
                            if (suffix != null || textSuffix != null || shouldShowClear || showPasswordIcon) {
                                Spacer(modifier = Modifier.width(4.dp))
                            }
                            Text(
                                text = maxLength?.let { "${currentValue.length}/$it" } ?: "${currentValue.length}",
                                color = colors.text3,
                                style = mergedCounterStyle
                            )
                        }
                    }
                }
            }
        }

        // Click mode draws the current value as plain text inside the same decoration, so the
        // placeholder still shows when it is empty. Since nothing can take focus, the clear button
        // never appears and the border keeps its unfocused color.
        if (onContainerClick != null) {
            // 容器可点击时只展示当前值，不提供编辑
            Box(modifier = fieldModifier) {
                fieldContent {
                    Text(text = currentValue, style = mergedTextStyle)
                }
            }
        } else if (cursorAwareState != null) {
            BasicTextField(
                value = cursorAwareState.value.copy(text = currentValue),
                onValueChange = { nextValue ->
                    val limitedText = maxLength?.let { nextValue.text.take(it) } ?: nextValue.text
                    // Uncontrolled mode: keep the internal value in sync
                    if (value == null) {
                        innerValue = limitedText
                    }
                    // Keep cursor position in sync with the value we actually propagate
                    cursorAwareState.value = if (limitedText != nextValue.text) {
                        TextFieldValue(limitedText, TextRange(limitedText.length))
                    } else {
                        nextValue
                    }
                    onValueChange?.invoke(limitedText)
                },
                modifier = fieldModifier,
                enabled = enabled,
                readOnly = readOnly,
                textStyle = mergedTextStyle,
                keyboardOptions = resolvedKeyboardOptions,
                keyboardActions = keyboardActions,
                singleLine = !multiline,
                maxLines = maxLines,
                minLines = minLines,
                visualTransformation = visualTransformation,
                interactionSource = interactionSource,
                cursorBrush = SolidColor(cursorColor ?: colors.baseHighlight),
                decorationBox = fieldContent
            )
        } else {
            // `String` overload: the editor tracks the cursor itself, and edits go through
            // `onInnerValueChange`.
            BasicTextField(
                value = currentValue,
                onValueChange = onInnerValueChange,
                modifier = fieldModifier,
                enabled = enabled,
                readOnly = readOnly,
                textStyle = mergedTextStyle,
                keyboardOptions = resolvedKeyboardOptions,
                keyboardActions = keyboardActions,
                singleLine = !multiline,
                maxLines = maxLines,
                minLines = minLines,
                visualTransformation = visualTransformation,
                interactionSource = interactionSource,
                cursorBrush = SolidColor(cursorColor ?: colors.baseHighlight),
                decorationBox = fieldContent
            )
        }

        // The Below counter sits outside the bordered box, right-aligned under it, in place of the
        // inline one.
        if (showCount && counterPlacement == InputCounterPlacement.Below) {
            Spacer(modifier = Modifier.height(4.dp))
            Text(
                text = maxLength?.let { "${currentValue.length}/$it" } ?: "${currentValue.length}",
                modifier = Modifier.fillMaxWidth(),
                color = colors.text3,
                textAlign = TextAlign.End,
                style = mergedCounterStyle
            )
        }
        // The error text is drawn whenever `errorText` is non-empty, even with `showError` false,
        // and it replaces the hint. An error raised only by `validateWhenEmpty` draws neither, so
        // the hint still shows.
        if (!errorText.isNullOrEmpty()) {
            Spacer(modifier = Modifier.height(errorSpacing))
            Text(
                text = errorText,
                color = MaterialTheme.colors.error,
                maxLines = errorMaxLines,
                overflow = TextOverflow.Ellipsis,
                style = errorTextStyle ?: TextStyle(
                    fontSize = CozeTextSize.xs,
                    lineHeight = CozeLineHeight.xs
                )
            )
        } else if (!hint.isNullOrEmpty()) {
            // The hint gap is a fixed 6dp; `errorSpacing` applies only to the error line.
            Spacer(modifier = Modifier.height(6.dp))
            Text(
                text = hint,
                color = colors.text3,
                fontSize = CozeTextSize.xs,
                lineHeight = CozeLineHeight.xs
            )
        }
    }
}

/**
 * Draws the clear icon in a 24dp tap box and calls `onClear` on a tap or on an accessibility
 * click.
 */
@Composable
private fun CozeInputClearButton(
    iconSize: Dp,
    tint: Color,
    onClear: () -> Unit
) {
    val viewConfiguration = LocalViewConfiguration.current
    // 清除按钮使用 24dp 的最小触控区域
    val clearButtonViewConfiguration = remember(viewConfiguration) {
        // Kotlin delegation copies every other setting from the current configuration and replaces
        // only the minimum touch target. Keying `remember` on the configuration rebuilds the
        // wrapper when the outer one changes.
        object : ViewConfiguration by viewConfiguration {
            override val minimumTouchTargetSize: DpSize = DpSize(24.dp, 24.dp)
        }
    }
    CompositionLocalProvider(LocalViewConfiguration provides clearButtonViewConfiguration) {
        Box(
            modifier = Modifier
                .size(24.dp)
                .pointerInput(onClear) { detectTapGestures(onTap = { onClear() }) }
                .semantics(mergeDescendants = true) {
                    contentDescription = "清除输入"
                    role = Role.Button
                    onClick(label = null) {
                        onClear()
                        // Returning true reports the accessibility action as handled.
                        true
                    }
                },
            contentAlignment = Alignment.Center
        ) {
            Icon(
                imageVector = CozeInputFilledCircleX,
                contentDescription = null,
                modifier = Modifier.size(iconSize),
                tint = tint
            )
        }
    }
}


/**
 * `by lazy` builds the vector on first use and reuses it after that. The `iconSize` and `tint`
 * passed to `Icon` replace the 20dp default size and the black fill.
 */
private val CozeInputFilledCircleX: ImageVector by lazy {
    ImageVector.Builder(
        name = "CozeInputFilledCircleX",
        defaultWidth = 20.dp,
        defaultHeight = 20.dp,
        viewportWidth = 18.3333f,
        viewportHeight = 18.3333f
    ).apply {
        path(
            fill = SolidColor(Color.Black),
            fillAlpha = 1f,
            pathFillType = PathFillType.EvenOdd
        ) {
            moveTo(18.3333f, 9.16667f)
            curveTo(18.3333f, 14.2293f, 14.2293f, 18.3333f, 9.16667f, 18.3333f)
            curveTo(4.10406f, 18.3333f, 0.0f, 14.2293f, 0.0f, 9.16667f)
            curveTo(0.0f, 4.10406f, 4.10406f, 0.0f, 9.16667f, 0.0f)
            curveTo(14.2293f, 0.0f, 18.3333f, 4.10406f, 18.3333f, 9.16667f)
            close()

            moveTo(12.2559f, 6.07747f)
            curveTo(11.9304f, 5.75204f, 11.4029f, 5.75204f, 11.0775f, 6.07747f)
            lineTo(9.16667f, 7.98828f)
            lineTo(7.25586f, 6.07747f)
            curveTo(6.93042f, 5.75204f, 6.40291f, 5.75204f, 6.07747f, 6.07747f)
            curveTo(5.75204f, 6.40291f, 5.75204f, 6.93042f, 6.07747f, 7.25586f)
            lineTo(7.98828f, 9.16667f)
            lineTo(6.07747f, 11.0775f)
            curveTo(5.75204f, 11.4029f, 5.75204f, 11.9304f, 6.07747f, 12.2559f)
            curveTo(6.40291f, 12.5813f, 6.93042f, 12.5813f, 7.25586f, 12.2559f)
            lineTo(9.16667f, 10.3451f)
            lineTo(11.0775f, 12.2559f)
            curveTo(11.4029f, 12.5813f, 11.9304f, 12.5813f, 12.2559f, 12.2559f)
            curveTo(12.5813f, 11.9304f, 12.5813f, 11.4029f, 12.2559f, 11.0775f)
            lineTo(10.3451f, 9.16667f)
            lineTo(12.2559f, 7.25586f)
            curveTo(12.5813f, 6.93042f, 12.5813f, 6.40291f, 12.2559f, 6.07747f)
            close()
        }
    }.build()
}

/**
 * Example: Md with no `containerHeight` gives 40dp, Lg gives 48dp, and `containerHeight` 56dp
 * gives 56dp for either size. Callers use it as a fixed height for single-line fields and a
 * minimum for multiline ones.
 */
fun resolveCozeInputHeight(
    size: InputSize,
    containerHeight: Dp?
): Dp {
    return containerHeight ?: when (size) {
        InputSize.Md -> 40.dp
        InputSize.Lg -> 48.dp
    }
}

/**
 * `copy` changes only the keyboard type, so settings such as the caller's IME action survive in
 * password mode.
 */
fun resolveCozeInputKeyboardOptions(password: Boolean, keyboardOptions: KeyboardOptions): KeyboardOptions {
    return if (password) keyboardOptions.copy(keyboardType = KeyboardType.Password) else keyboardOptions
}
