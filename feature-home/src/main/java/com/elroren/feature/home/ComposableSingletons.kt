/*
 * Holds shared lambda instances, each built once by composableLambdaInstance from a key and a
 * body, then cast to a plain Function2 or Function3 so callers can pass it as slot content. No
 * body here draws anything: the row body at most skips its group, and the others ignore their
 * arguments. The only state is these vals, set up when the nested object is first used.
 */
package com.elroren.feature.home

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer

/**
 * The suppression covers the casts from what composableLambdaInstance returns to the function
 * types below.
 */
@Suppress("UNCHECKED_CAST")
internal object ComposableSingletons {
    internal object HomeScreenKt {
        /**
         * Both branches emit nothing. The only effect is a call to skipToGroupEnd when the mask
         * test gives zero and the composer is skipping.
         */
        private val emptyRowContentBody = { it: RowScope, composer: Composer, int: Int ->
            // Skip the group when the inputs are unchanged
            if ((int and 81 xor 16) != 0 || !composer.skipping) {
            } else composer.skipToGroupEnd()
        }
        /**
         * The false argument marks the instance as not tracked. Each instance in this object has
         * its own key constant.
         */
        internal val emptyRowContent: Function3<RowScope, Composer, Int, Unit> = androidx.compose.runtime.internal.composableLambdaInstance(
            1598773367, false, emptyRowContentBody) as Function3<RowScope, Composer, Int, Unit>

        /**
         * Ignores both the composer and the int, so this content adds no nodes.
         */
        private val firstEmptyContentBody = { composer: Composer, int: Int ->
        }
        /**
         * The key here is negative: -1461393877.
         */
        internal val firstEmptyContent: Function2<Composer, Int, Unit> = androidx.compose.runtime.internal.composableLambdaInstance(
            -1461393877, false, firstEmptyContentBody) as Function2<Composer, Int, Unit>

        private val secondEmptyContentBody = { composer: Composer, int: Int ->
        }
        internal val secondEmptyContent: Function2<Composer, Int, Unit> = androidx.compose.runtime.internal.composableLambdaInstance(
            1209482998, false, secondEmptyContentBody) as Function2<Composer, Int, Unit>

        private val thirdEmptyContentBody = { composer: Composer, int: Int ->
        }
        internal val thirdEmptyContent: Function2<Composer, Int, Unit> = androidx.compose.runtime.internal.composableLambdaInstance(
            -2133116115, false, thirdEmptyContentBody) as Function2<Composer, Int, Unit>

        private val fourthEmptyContentBody = { composer: Composer, int: Int ->
        }
        internal val fourthEmptyContent: Function2<Composer, Int, Unit> = androidx.compose.runtime.internal.composableLambdaInstance(
            1871150906, false, fourthEmptyContentBody) as Function2<Composer, Int, Unit>

        /**
         * The LazyItemScope receiver goes unused, so this item slot renders nothing.
         */
        private val emptyItemContentBody = { it: LazyItemScope, composer: Composer, int: Int ->
        }
        internal val emptyItemContent: Function3<LazyItemScope, Composer, Int, Unit> = androidx.compose.runtime.internal.composableLambdaInstance(
            -287098523, false, emptyItemContentBody) as Function3<LazyItemScope, Composer, Int, Unit>
    }
}
