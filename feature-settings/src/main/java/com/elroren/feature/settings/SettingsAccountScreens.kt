package com.elroren.feature.settings

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.requiredWidth
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import com.elroren.ui.architecture.FeatureStoreOwner
import com.elroren.ui.components.foundation.cozeClickable
import com.elroren.ui.theme.CozeTokens

/**
 * When this effect leaves composition, the BindPhoneStore registered on owner is removed.
 */
private fun DisposableEffectScope.bindPhoneScreenEffect(
    owner: FeatureStoreOwner,
): DisposableEffectResult = onDispose {
    owner.unregisterStore(BindPhoneStore::class.java)
}

/**
 * When this effect leaves composition, the AccountUnregisterStore registered on owner is removed.
 */
private fun DisposableEffectScope.unregisterScreenEffect(
    owner: FeatureStoreOwner,
): DisposableEffectResult = onDispose {
    owner.unregisterStore(AccountUnregisterStore::class.java)
}

/**
 * When this effect leaves composition, the AccountUnregisterEntryActionStore registered on owner
 * is removed.
 */
private fun DisposableEffectScope.rememberAccountUnregisterEntryActionEffect(
    owner: FeatureStoreOwner,
): DisposableEffectResult = onDispose {
    owner.unregisterStore(AccountUnregisterEntryActionStore::class.java)
}

@Composable
private fun BindPhoneOtpInputRow(
    value: String,
    onValueChange: (String) -> Unit,
    length: Int = 6,
) {
    val focusRequester = remember { FocusRequester() }
    // Keyed on Unit, so focus is requested once when the row enters composition, not on every
    // recomposition.
    LaunchedEffect(Unit) {
        focusRequester.requestFocus()
    }
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .cozeClickable {
                // Tapping anywhere across the full width refocuses the hidden field.
                focusRequester.requestFocus()
            },
    ) {
        Row(
            modifier = Modifier
                .requiredWidth(312.dp)
                .align(Alignment.Center),
            horizontalArrangement = Arrangement.spacedBy(8.dp, Alignment.CenterHorizontally),
            verticalAlignment = Alignment.Top,
        ) {
            // Boxes past the end of value get a null char and render empty.
            repeat(length) { index ->
                val char = value.getOrNull(index)
                // The box at index value.length is highlighted as the next digit to enter; with
                // "123" that is the fourth box, and with all six digits entered no box is
                // highlighted.
                val isFocused = index == value.length
                val borderColor = if (isFocused) {
                    getSettingsPrimaryText()
                } else {
                    getSettingsBorderColor()
                }
                Box(
                    modifier = Modifier
                        .size(46.dp)
                        .border(
                            width = 1.dp,
                            color = borderColor,
                            shape = RoundedCornerShape(12.dp),
                        )
                        .background(
                            color = getSettingsCardBackground(),
                            shape = RoundedCornerShape(12.dp),
                        ),
                    contentAlignment = Alignment.Center,
                ) {
                    if (char != null) {
                        Text(
                            text = char.toString(),
                            color = getSettingsPrimaryText(),
                            style = CozeTokens.Typography.xl20.copy(
                                fontWeight = CozeTokens.Weight.semibold,
                            ),
                        )
                    }
                }
            }
        }
        // Nearly invisible text field over the boxes that receives the keyboard input.
        BasicTextField(
            value = value,
            onValueChange = remember(onValueChange, length) {
                { input: String ->
                    onValueChange(input.filter { it.isDigit() }.take(length))
                }
            },
            modifier = Modifier
                .matchParentSize()
                .focusRequester(focusRequester)
                .alpha(0.01f),
            keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number),
        )
    }
}

private val BindPhoneAgreementAnnotationTag = "bind_phone_agreement"

private val BindPhoneAgreements = listOf(
    BindPhoneAgreement(
        name = "扣子用户协议",
        url = "https://static.example/policy/user-agreement.html",
    ),
    BindPhoneAgreement(
        name = "扣子隐私政策",
        url = "https://static.example/policy/privacy-policy.html",
    ),
)
