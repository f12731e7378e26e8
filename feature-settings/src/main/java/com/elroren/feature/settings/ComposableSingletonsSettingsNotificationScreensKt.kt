/*
 * Holds three composable lambdas with empty bodies, each created once when the object is first
 * used and then reused by every caller; invoking any of them emits no UI.
 */
package com.elroren.feature.settings

import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance
import kotlin.jvm.functions.Function2

internal object `ComposableSingletons$SettingsNotificationScreensKt` {
    /**
     * The integer is the key passed to composableLambdaInstance, and each of the three uses its
     * own key. The cast narrows the result to a plain two-argument function.
     */
    internal val firstEmptyContent: Function2<Composer, Int, Unit> = composableLambdaInstance(
        1908093749,
        false,
        { _: Composer, _: Int -> }
    ) as Function2<Composer, Int, Unit>

    internal val secondEmptyContent: Function2<Composer, Int, Unit> = composableLambdaInstance(
        -444394224,
        false,
        { _: Composer, _: Int -> }
    ) as Function2<Composer, Int, Unit>

    internal val thirdEmptyContent: Function2<Composer, Int, Unit> = composableLambdaInstance(
        -1247615017,
        false,
        { _: Composer, _: Int -> }
    ) as Function2<Composer, Int, Unit>
}
