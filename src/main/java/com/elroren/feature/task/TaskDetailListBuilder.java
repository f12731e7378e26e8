/*
 * A one-argument callback that receives a LazyListScope and forwards it, after its seven stored
 * values, to TaskDetailScreenKt.renderPlanFileContent, returning whatever that returns. The values
 * are fixed at construction. The two MutableState fields are the objects the creator passed in, so
 * state changes made through them are shared.
 */
package com.elroren.feature.task;

import androidx.compose.foundation.lazy.LazyListScope;
import androidx.compose.runtime.MutableState;

import com.elroren.domain.task.TaskDetail;

import java.util.List;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function3;

public final class TaskDetailListBuilder implements Function1 {
   public final List $cards;
   public final PlanMatterProductTrackingReporter $productTrackingReporter;
   public final TaskDetail $detail;
   public final MutableState $anchorOffset$delegate;
   public final MutableState $isInputMode$delegate;
   public final Function3 $onCardAction;
   public final TaskDetailIcons $icons;

   public TaskDetailListBuilder(List $cards, PlanMatterProductTrackingReporter $productTrackingReporter, TaskDetail $detail, MutableState $anchorOffset$delegate, MutableState $isInputMode$delegate, Function3 $onCardAction, TaskDetailIcons $icons) {
      this.$cards = $cards;
      this.$productTrackingReporter = $productTrackingReporter;
      this.$detail = $detail;
      this.$anchorOffset$delegate = $anchorOffset$delegate;
      this.$isInputMode$delegate = $isInputMode$delegate;
      this.$onCardAction = $onCardAction;
      this.$icons = $icons;
   }

   /**
    * The argument is cast without a check, so anything other than a LazyListScope throws
    * ClassCastException here.
    */
   @Override
   public final Object invoke(Object scope) {
      return TaskDetailScreenKt.renderPlanFileContent(this.$cards, this.$productTrackingReporter, this.$detail, this.$anchorOffset$delegate, this.$isInputMode$delegate, this.$onCardAction, this.$icons, (LazyListScope)scope);
   }
}
