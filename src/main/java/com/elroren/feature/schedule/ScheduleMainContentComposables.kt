/*
 * Holds shared composable lambda instances used as content slots: spacers of fixed sizes, a
 * skeleton list item, and retry button labels. Each is created once, when the object initialises,
 * through composableLambdaInstance with its own integer key and tracking off, and is then reused
 * on every call. Every body follows the same pattern. It skips to the group end when the change
 * bits mark it unchanged and the composer is skipping. Otherwise it emits one element, wrapped in
 * trace calls that only run while tracing is active.
 */
package com.elroren.feature.schedule

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.elroren.ui.components.button.CozeButtonText

/**
 * Properties are plain vals, so each lambda instance is shared by all callers for the life of the
 * process.
 */
object ScheduleMainContentComposables {
  /**
   * Lazy item slot that shows one skeleton item. Its itemScope parameter is ignored.
   */
  val lambda2076772908: Function3<LazyItemScope, Composer, Int, Unit> = composableLambdaInstance(2076772908, false) { itemScope: LazyItemScope, composer: Composer, changed: Int ->
    if ((changed and 17 == 16) && composer.skipping) {
      composer.skipToGroupEnd()
    } else {
      if (isTraceInProgress()) traceEventStart(2076772908, changed, -1, "com.elroren.feature.schedule.ComposableSingletons\$ScheduleMainContentKt.lambda\$2076772908.<anonymous> (ScheduleMainContent.kt:538)")
      ScheduleEventSkeletonItem(composer, 0)
      if (isTraceInProgress()) traceEventEnd()
    }
  } as Function3<LazyItemScope, Composer, Int, Unit>

  /**
   * Square 4 dp gap, for use where a spacer is needed on both axes.
   */
  val lambdaNeg1348497227: Function2<Composer, Int, Unit> = composableLambdaInstance(-1348497227, false) { composer: Composer, changed: Int ->
    if ((changed and 3 != 2) || !composer.skipping) {
      if (isTraceInProgress()) traceEventStart(-1348497227, changed, -1, "com.elroren.feature.schedule.ComposableSingletons\$ScheduleMainContentKt.lambda\$-1348497227.<anonymous> (ScheduleMainContent.kt:567)")
      Spacer(Modifier.size(4.dp), composer, 6)
      if (isTraceInProgress()) traceEventEnd()
    } else {
      composer.skipToGroupEnd()
    }
  } as Function2<Composer, Int, Unit>

  /**
   * Vertical-only 4 dp gap. Height is set, and width is left to the layout.
   */
  val lambdaNeg1142689110: Function2<Composer, Int, Unit> = composableLambdaInstance(-1142689110, false) { composer: Composer, changed: Int ->
    if ((changed and 3 != 2) || !composer.skipping) {
      if (isTraceInProgress()) traceEventStart(-1142689110, changed, -1, "com.elroren.feature.schedule.ComposableSingletons\$ScheduleMainContentKt.lambda\$-1142689110.<anonymous> (ScheduleMainContent.kt:583)")
      Spacer(Modifier.height(4.dp), composer, 6)
      if (isTraceInProgress()) traceEventEnd()
    } else {
      composer.skipToGroupEnd()
    }
  } as Function2<Composer, Int, Unit>

  /**
   * Horizontal 6 dp gap.
   */
  val lambdaNeg787528199: Function2<Composer, Int, Unit> = composableLambdaInstance(-787528199, false) { composer: Composer, changed: Int ->
    if ((changed and 3 != 2) || !composer.skipping) {
      if (isTraceInProgress()) traceEventStart(-787528199, changed, -1, "com.elroren.feature.schedule.ComposableSingletons\$ScheduleMainContentKt.lambda\$-787528199.<anonymous> (ScheduleMainContent.kt:1470)")
      Spacer(Modifier.width(6.dp), composer, 6)
      if (isTraceInProgress()) traceEventEnd()
    } else {
      composer.skipToGroupEnd()
    }
  } as Function2<Composer, Int, Unit>

  /**
   * Horizontal 4 dp gap.
   */
  val lambdaNeg2058980297: Function2<Composer, Int, Unit> = composableLambdaInstance(-2058980297, false) { composer: Composer, changed: Int ->
    if ((changed and 3 != 2) || !composer.skipping) {
      if (isTraceInProgress()) traceEventStart(-2058980297, changed, -1, "com.elroren.feature.schedule.ComposableSingletons\$ScheduleMainContentKt.lambda\$-2058980297.<anonymous> (ScheduleMainContent.kt:1499)")
      Spacer(Modifier.width(4.dp), composer, 6)
      if (isTraceInProgress()) traceEventEnd()
    } else {
      composer.skipToGroupEnd()
    }
  } as Function2<Composer, Int, Unit>

  /**
   * Lazy item slot holding a 4 dp vertical gap, so spacing can be added as its own list entry. The
   * item scope is unused.
   */
  val lambdaNeg931183910: Function3<LazyItemScope, Composer, Int, Unit> = composableLambdaInstance(-931183910, false) { itemScope: LazyItemScope, composer: Composer, changed: Int ->
    if ((changed and 17 == 16) && composer.skipping) {
      composer.skipToGroupEnd()
    } else {
      if (isTraceInProgress()) traceEventStart(-931183910, changed, -1, "com.elroren.feature.schedule.ComposableSingletons\$ScheduleMainContentKt.lambda\$-931183910.<anonymous> (ScheduleMainContent.kt:1888)")
      Spacer(Modifier.height(4.dp), composer, 6)
      if (isTraceInProgress()) traceEventEnd()
    }
  } as Function3<LazyItemScope, Composer, Int, Unit>

  /**
   * Another horizontal 6 dp gap, built with its own key so that it has its own instance.
   */
  val lambdaNeg307439682: Function2<Composer, Int, Unit> = composableLambdaInstance(-307439682, false) { composer: Composer, changed: Int ->
    if ((changed and 3 != 2) || !composer.skipping) {
      if (isTraceInProgress()) traceEventStart(-307439682, changed, -1, "com.elroren.feature.schedule.ComposableSingletons\$ScheduleMainContentKt.lambda\$-307439682.<anonymous> (ScheduleMainContent.kt:1928)")
      Spacer(Modifier.width(6.dp), composer, 6)
      if (isTraceInProgress()) traceEventEnd()
    } else {
      composer.skipToGroupEnd()
    }
  } as Function2<Composer, Int, Unit>

  /**
   * Square 4 dp gap under a separate key.
   */
  val lambda2024922637: Function2<Composer, Int, Unit> = composableLambdaInstance(2024922637, false) { composer: Composer, changed: Int ->
    if ((changed and 3 != 2) || !composer.skipping) {
      if (isTraceInProgress()) traceEventStart(2024922637, changed, -1, "com.elroren.feature.schedule.ComposableSingletons\$ScheduleMainContentKt.lambda\$2024922637.<anonymous> (ScheduleMainContent.kt:1949)")
      Spacer(Modifier.size(4.dp), composer, 6)
      if (isTraceInProgress()) traceEventEnd()
    } else {
      composer.skipToGroupEnd()
    }
  } as Function2<Composer, Int, Unit>

  /**
   * Retry label slot. It uses shouldExecute with the same bits as the other Function2 lambdas in
   * place of the explicit skipping check.
   */
  val retryButtonAlt: Function2<Composer, Int, Unit> = composableLambdaInstance(783386209, false) { composer: Composer, changed: Int ->
    if (composer.shouldExecute((changed and 3) != 2, changed and 1)) {
      if (isTraceInProgress()) traceEventStart(783386209, changed, -1, "com.elroren.feature.schedule.ComposableSingletons\$ScheduleMainContentKt.lambda\$783386209.<anonymous> (ScheduleMainContent.kt:2337)")
      // Only the text and the trailing 6 and 62 are supplied. The remaining arguments are passed
      // as null, zero or false.
      CozeButtonText("重试", null, 0, false, 0, null, composer, 6, 62)
      if (isTraceInProgress()) traceEventEnd()
    } else {
      composer.skipToGroupEnd()
    }
  } as Function2<Composer, Int, Unit>

  /**
   * Vertical 4 dp gap under its own key.
   */
  val lambdaNeg438150198: Function2<Composer, Int, Unit> = composableLambdaInstance(-438150198, false) { composer: Composer, changed: Int ->
    if ((changed and 3 != 2) || !composer.skipping) {
      if (isTraceInProgress()) traceEventStart(-438150198, changed, -1, "com.elroren.feature.schedule.ComposableSingletons\$ScheduleMainContentKt.lambda\$-438150198.<anonymous> (ScheduleMainContent.kt:2375)")
      Spacer(Modifier.height(4.dp), composer, 6)
      if (isTraceInProgress()) traceEventEnd()
    } else {
      composer.skipToGroupEnd()
    }
  } as Function2<Composer, Int, Unit>

  /**
   * Retry label using the explicit skipping check. It renders the same text as the other retry
   * slots.
   */
  val lambdaNeg2100623287: Function2<Composer, Int, Unit> = composableLambdaInstance(-2100623287, false) { composer: Composer, changed: Int ->
    if ((changed and 3 != 2) || !composer.skipping) {
      if (isTraceInProgress()) traceEventStart(-2100623287, changed, -1, "com.elroren.feature.schedule.ComposableSingletons\$ScheduleMainContentKt.lambda\$-2100623287.<anonymous> (ScheduleMainContent.kt:2391)")
      CozeButtonText("重试", null, 0, false, 0, null, composer, 6, 62)
      if (isTraceInProgress()) traceEventEnd()
    } else {
      composer.skipToGroupEnd()
    }
  } as Function2<Composer, Int, Unit>

  /**
   * Retry label built with shouldExecute. Its trace label names the same source position as the
   * previous lambda, but its key differs, so it is a separate instance.
   */
  val retryButton: Function2<Composer, Int, Unit> = composableLambdaInstance(626092955, false) { composer: Composer, changed: Int ->
    if (composer.shouldExecute((changed and 3) != 2, changed and 1)) {
      if (isTraceInProgress()) traceEventStart(626092955, changed, -1, "com.elroren.feature.schedule.ComposableSingletons\$ScheduleMainContentKt.lambda\$626092955.<anonymous> (ScheduleMainContent.kt:2391)")
      CozeButtonText("重试", null, 0, false, 0, null, composer, 6, 62)
      if (isTraceInProgress()) traceEventEnd()
    } else {
      composer.skipToGroupEnd()
    }
  } as Function2<Composer, Int, Unit>

}
