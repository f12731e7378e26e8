/*
 * Keeps two reusable pieces of scaffold content, an empty row-scoped lambda and a left-chevron
 * icon. Both are created once with the object and shared by every caller.
 */
package com.elroren.feature.settings

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.elroren.ui.icons.CozeIcons
import kotlin.jvm.functions.Function2
import kotlin.jvm.functions.Function3

internal object `ComposableSingletons$SettingsScaffoldKt` {
    /**
     * Its Function3 type takes a RowScope receiver, so it fits slots that expect row content, and
     * it draws nothing.
     */
    internal val emptyRowContent: Function3<RowScope, Composer, Int, Unit> =
        composableLambdaInstance(
            -297780988,
            false,
            { _: RowScope, _: Composer, _: Int -> }
        ) as Function3<RowScope, Composer, Int, Unit>

    internal val backIcon: Function2<Composer, Int, Unit> = composableLambdaInstance(
        -109522635,
        false,
        @Composable {
            // Unlike the decorative icons nearby, this one sets a contentDescription, giving
            // screen readers a label to announce.
            Icon(
                imageVector = CozeIcons.chevronLeft,
                contentDescription = "返回",
                modifier = Modifier.size(24.dp),
                tint = SettingsPrimaryText
            )
        }
    ) as Function2<Composer, Int, Unit>
}
