package com.elroren.feature.home

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer

/**
 * The casts from composableLambdaInstance to Function2/Function3 are unchecked.
 */
@Suppress("UNCHECKED_CAST")
internal object ComposableSingletons {
    /**
     * Object vals are initialized once, so every caller shares the same lambda instance.
     */
    internal object HomeScreenKt {
        /**
         * Infix and/xor run left to right, so this is (int and 81) xor 16. With int = 16 it gives
         * 16 xor 16 = 0, and the group is skipped if the composer allows it. Any other masked
         * value runs the body.
         */
        private val Lambda1598773367_1 = { it: RowScope, composer: Composer, int: Int ->
            // Skip the group when the inputs are unchanged
            if ((int and 81 xor 16) != 0 || !composer.skipping) {
            } else composer.skipToGroupEnd()
        }
        internal val emptyRowContent: Function3<RowScope, Composer, Int, Unit> = androidx.compose.runtime.internal.composableLambdaInstance(
            1598773367, false, Lambda1598773367_1) as Function3<RowScope, Composer, Int, Unit>

        private val Lambda1461393877_1 = { composer: Composer, int: Int ->
        }
        /**
         * A leading underscore in the name marks a negative key, here -1461393877.
         */
        internal val `lambda$_1461393877`: Function2<Composer, Int, Unit> = androidx.compose.runtime.internal.composableLambdaInstance(
            -1461393877, false, Lambda1461393877_1) as Function2<Composer, Int, Unit>

        private val Lambda1209482998_1 = { composer: Composer, int: Int ->
        }
        internal val firstEmptyContent: Function2<Composer, Int, Unit> = androidx.compose.runtime.internal.composableLambdaInstance(
            1209482998, false, Lambda1209482998_1) as Function2<Composer, Int, Unit>

        private val Lambda2133116115_2 = { composer: Composer, int: Int ->
        }
        internal val `lambda$_2133116115`: Function2<Composer, Int, Unit> = androidx.compose.runtime.internal.composableLambdaInstance(
            -2133116115, false, Lambda2133116115_2) as Function2<Composer, Int, Unit>

        private val Lambda1871150906_1 = { composer: Composer, int: Int ->
        }
        internal val secondEmptyContent: Function2<Composer, Int, Unit> = androidx.compose.runtime.internal.composableLambdaInstance(
            1871150906, false, Lambda1871150906_1) as Function2<Composer, Int, Unit>

        private val Lambda287098523_3 = { it: LazyItemScope, composer: Composer, int: Int ->
        }
        internal val `lambda$_287098523`: Function3<LazyItemScope, Composer, Int, Unit> = androidx.compose.runtime.internal.composableLambdaInstance(
            -287098523, false, Lambda287098523_3) as Function3<LazyItemScope, Composer, Int, Unit>
    }
}
