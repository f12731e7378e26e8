/*
 * Two pieces of the phone number field: the tappable country code prefix with its chevron and
 * divider, and the round button that clears the number. Both take taps through clickable with no
 * indication, so no ripple is drawn, and the caller keeps all the state.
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
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.elroren.ui.icons.CozeIcons

/**
 * The country code in front of the phone number, with the chevron that opens (and, turned up,
 * closes) the country list; laid out as CountryCodeField.
 */
@Composable
internal fun PhoneLoginCountryPrefix(
    countryCode: String,
    isExpanded: Boolean,
    onClick: () -> Unit,
) {
    // The code and the chevron form one tap target. The interaction source is remembered so it
    // survives recomposition.
    Row(
        modifier = Modifier.clickable(
            interactionSource = remember { MutableInteractionSource() },
            indication = null,
            onClick = onClick,
        ),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Text(text = countryCode, color = loginText1, fontSize = 14.sp, fontWeight = FontWeight.Medium, lineHeight = 20.sp)
        // isExpanded only rotates the icon; opening or closing the list is left to onClick.
        Icon(
            imageVector = CozeIcons.chevronDown,
            contentDescription = "选择国家或地区",
            modifier = Modifier
                .padding(start = 3.dp)
                .size(14.dp)
                .rotate(if (isExpanded) 180f else 0f),
            tint = loginText3,
        )
        // A 12dp gap, then a 1dp by 20dp line that separates the prefix from the number input.
        Spacer(modifier = Modifier.width(12.dp))
        Box(modifier = Modifier.width(1.dp).height(20.dp).background(loginBorder))
    }
}

/** The round button that clears the typed number; drawn as ClearNumberIcon. */
@Composable
internal fun PhoneLoginClearButton(onClick: () -> Unit) {
    // clip comes before background, so the 20dp fill is drawn as a circle with the 14dp icon
    // centered in it.
    Box(
        modifier = Modifier
            .size(20.dp)
            .clip(CircleShape)
            .background(loginText3)
            .clickable(
                interactionSource = remember { MutableInteractionSource() },
                indication = null,
                onClick = onClick,
            ),
        contentAlignment = Alignment.Center,
    ) {
        // The glyph is read from LocalAuthLoginIcons in the current composition rather than from
        // CozeIcons.
        Icon(
            imageVector = LocalAuthLoginIcons.current.x,
            contentDescription = "清空手机号",
            modifier = Modifier.size(14.dp),
            tint = Color.White,
        )
    }
}
