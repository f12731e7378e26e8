package com.elroren.feature.files

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.Icon
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.unit.dp
import com.elroren.ui.components.foundation.cozeClickable
import com.elroren.ui.components.input.CozeInput
import com.elroren.ui.components.input.InputVariant
import com.elroren.ui.theme.CozeTokens
import kotlinx.coroutines.delay

@Composable
fun FavoriteSearchInput(
    value: String,
    onValueChange: (String) -> Unit,
    placeholder: String,
    modifier: Modifier = Modifier,
) {
    // Remembered so recomposition keeps the same requester that is handed to CozeInput below.
    val focusRequester = remember { FocusRequester() }
    val focusManager = LocalFocusManager.current
    // This can be null, so every show() call goes through ?. and is skipped when no controller
    // exists.
    val keyboardController = LocalSoftwareKeyboardController.current
    // Focus the field and show the keyboard, then repeat once after a short delay.
    LaunchedEffect(Unit) {
        // Keyed on Unit, this runs only when the field enters composition, not on each keystroke.
        // Leaving composition cancels it, the delayed retry included.
        focusRequester.requestFocus()
        keyboardController?.show()
        delay(120)
        focusRequester.requestFocus()
        keyboardController?.show()
    }
    // The wrapper is rebuilt whenever value or onValueChange changes, so it never pairs a stale
    // value with the next one.
    CozeInput(
        value = value,
        onValueChange = remember(value, onValueChange) { { nextValue -> favoriteSearchInputValueChanged(value, onValueChange, nextValue) } },
        modifier = modifier,
        variant = InputVariant.Filled,
        height = 44.dp,
        backgroundColor = getFavoriteSearchInputBackground(),
        shape = RoundedCornerShape(CozeTokens.Radius.roundedLg),
        placeholder = placeholder,
        trailingIcon =
            if (value.isNotEmpty()) {
                {
                    // The clear button calls onValueChange("") directly rather than going through
                    // favoriteSearchInputValueChanged.
                    Surface(
                        modifier = Modifier.size(20.dp).clickable { onValueChange("") },
                        shape = RoundedCornerShape(999.dp),
                        color = getFavoriteSearchClearBackground(),
                    ) {
                        Icon(
                            imageVector = Icons.Filled.Close,
                            contentDescription = null,
                        )
                    }
                }
            } else {
                // With an empty value there is no trailing slot, so the clear button is hidden.
                null
            },
        containerPadding = PaddingValues(horizontal = CozeTokens.Spacing.s4),
        textStyle = CozeTokens.Typography.base16,
        textColor = getFavoriteSearchPrimaryText(),
        placeholderColor = getFavoriteSearchMutedText(),
        cursorColor = getFavoriteSearchPrimaryText(),
        enabled = true,
        keyboardOptions = KeyboardOptions(imeAction = ImeAction.Search),
        keyboardActions = KeyboardActions(onSearch = { favoriteSearchKeyboardActions(focusManager, keyboardController, this) }),
        focusRequester = focusRequester,
    )
}

@Composable
private fun FavoriteSearchActionRow(
    icon: ImageVector,
    label: String,
    onClick: () -> Unit,
) {
    // Because clickable comes before padding, the vertical padding is inside the click target.
    Row(
        modifier =
            Modifier
                .fillMaxWidth()
                .cozeClickable(onClick = onClick)
                .padding(vertical = CozeTokens.Spacing.s3),
        horizontalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s3),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Icon(
            imageVector = icon,
            contentDescription = null,
            modifier = Modifier.size(16.dp),
            tint = getFavoriteSearchPrimaryText(),
        )
        Text(
            text = label,
            color = getFavoriteSearchPrimaryText(),
            style = CozeTokens.Typography.sm14.copy(fontWeight = FontWeight.Medium),
        )
    }
}
