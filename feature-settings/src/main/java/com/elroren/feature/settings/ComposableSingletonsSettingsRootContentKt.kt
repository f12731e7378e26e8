/*
 * Holds one prebuilt composable that lays out a banner row: an info icon, a message, a details
 * label and an up-right arrow, all in the orange3Dark tone of the low-saturation palette. The Row
 * centres its children vertically and pads 12 dp on each side. The message takes the leftover
 * width, so the label and arrow stay at the end.
 */
package com.elroren.feature.settings

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.elroren.ui.icons.CozeIcons
import com.elroren.ui.theme.CozeTokens
import kotlin.jvm.functions.Function2

internal object `ComposableSingletons$SettingsRootContentKt` {
    internal val seatAutoRenewalBanner: Function2<Composer, Int, Unit> = composableLambdaInstance(
        1990957957,
        false,
        @Composable {
            val orange = CozeTokens.Palette.LowSaturation.Orange
            Row(
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically,
                modifier = Modifier.padding(horizontal = 12.dp)
            ) {
                Icon(
                    imageVector = CozeIcons.info,
                    contentDescription = null,
                    modifier = Modifier.size(16.dp),
                    tint = orange.orange3Dark
                )
                Spacer(modifier = Modifier.width(8.dp))
                // weight(1f) gives this Text all the width left after the fixed-size items. For
                // example, a 360 dp row minus 24 dp of padding, two 16 dp icons and the 8 dp
                // spacer leaves 296 dp, shared with the details label.
                Text(
                    text = "确认增购席位自动续费以保证成员持续使用",
                    style = CozeTokens.Typography.xs12,
                    color = orange.orange3Dark,
                    modifier = Modifier.weight(1f)
                )
                Text(
                    text = "详情",
                    style = CozeTokens.Typography.xs12,
                    color = orange.orange3Dark
                )
                // The arrow uses the same colour at 65% alpha, so it looks lighter than the label
                // beside it.
                Icon(
                    imageVector = CozeIcons.arrowUpRight,
                    contentDescription = null,
                    modifier = Modifier.size(16.dp),
                    tint = orange.orange3Dark.copy(alpha = 0.65f)
                )
            }
        }
    ) as Function2<Composer, Int, Unit>
}
