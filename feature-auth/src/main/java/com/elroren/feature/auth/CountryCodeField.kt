/*
 * Shows the current dialling code with a chevron and a thin divider, and opens the country picker
 * by setting the shared showCountrySelector flag to true when the row is tapped. The label is read
 * from phoneState on each recomposition, so a selection written back into that state updates it.
 * This field only ever sets the flag to true and never sets it back to false.
 */
package com.elroren.feature.auth

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.elroren.ui.icons.CozeIcons

@Composable
internal fun CountryCodeField(
    showCountrySelector: MutableState<Boolean>,
    phoneState: MutableState<PhoneLoginFlowState>,
) {
    // The label, chevron and divider together form one tap target with no ripple, and repeated
    // taps just set the flag to true again.
    Row(
        modifier = Modifier.clickable(
            interactionSource = remember { MutableInteractionSource() },
            indication = null,
            onClick = {
                showCountrySelector.value = true
            },
        ),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Text(
            text = phoneState.value.phoneInput.countryCode,
            color = loginText1,
            fontSize = 14.sp,
            fontWeight = FontWeight.Medium,
            lineHeight = 20.sp,
        )
        Icon(
            imageVector = CozeIcons.chevronDown,
            contentDescription = "选择国家或地区",
            modifier = Modifier
                .padding(start = 3.dp)
                .size(14.dp),
            tint = loginText3,
        )
        // A 12dp gap separates the chevron from the 1dp by 20dp divider that ends the row.
        Spacer(modifier = Modifier.width(12.dp))
        Box(
            modifier = Modifier
                .width(1.dp)
                .height(20.dp)
                .background(loginBorder),
        )
    }
}
