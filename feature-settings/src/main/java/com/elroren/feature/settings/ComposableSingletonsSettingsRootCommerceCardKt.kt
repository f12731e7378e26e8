/*
 * Provides one reusable composable that draws the crown icon at 18 dp, tinted with
 * SettingsPrimaryText and centred in a Box. It is built once with the object and fits any slot
 * that takes a Composer-and-Int content function.
 */
package com.elroren.feature.settings

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.elroren.ui.icons.CozeIcons
import kotlin.jvm.functions.Function2

internal object `ComposableSingletons$SettingsRootCommerceCardKt` {
    internal val crownIcon: Function2<Composer, Int, Unit> = composableLambdaInstance(
        -934954653,
        false,
        @Composable {
            Box(contentAlignment = Alignment.Center) {
                // contentDescription is null, so accessibility services treat the crown as
                // decorative and announce nothing for it.
                Icon(
                    imageVector = CozeIcons.crown,
                    contentDescription = null,
                    modifier = Modifier.size(18.dp),
                    tint = SettingsPrimaryText
                )
            }
        }
    ) as Function2<Composer, Int, Unit>
}
