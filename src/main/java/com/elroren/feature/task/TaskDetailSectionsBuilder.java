/*
 * A one-argument callback that receives a LazyListScope and forwards it, after its eight stored
 * values, to TaskDetailScreenKt.renderPlanMatterContent, returning that call's result. The values
 * are fixed at construction. The two MutableState fields are the objects the creator passed in, so
 * expansion state changed through them is shared with the creator.
 */
package com.elroren.feature.task;

import androidx.compose.foundation.lazy.LazyListScope;
import androidx.compose.runtime.MutableState;

import com.elroren.domain.task.TaskDetail;

import java.util.List;

import kotlin.jvm.functions.Function1;

public final class TaskDetailSectionsBuilder implements Function1 {
   public final List $sections;
   public final TaskDetail $detail;
   public final Function1 $openReference;
   public final TaskDetailIcons $icons;
   public final MutableState $currentExpanded$delegate;
   public final List $productRows;
   public final PlanMatterProductTrackingReporter $productTrackingReporter;
   public final MutableState $expandedSection$delegate;

   public TaskDetailSectionsBuilder(List $sections, TaskDetail $detail, Function1 $openReference, TaskDetailIcons $icons, MutableState $currentExpanded$delegate, List $productRows, PlanMatterProductTrackingReporter $productTrackingReporter, MutableState $expandedSection$delegate) {
      this.$sections = $sections;
      this.$detail = $detail;
      this.$openReference = $openReference;
      this.$icons = $icons;
      this.$currentExpanded$delegate = $currentExpanded$delegate;
      this.$productRows = $productRows;
      this.$productTrackingReporter = $productTrackingReporter;
      this.$expandedSection$delegate = $expandedSection$delegate;
   }

   /**
    * The scope is cast without a check, so any other argument type throws ClassCastException.
    */
   @Override
   public final Object invoke(Object scope) {
      return TaskDetailScreenKt.renderPlanMatterContent(this.$sections, this.$detail, this.$openReference, this.$icons, this.$currentExpanded$delegate, this.$productRows, this.$productTrackingReporter, this.$expandedSection$delegate, (LazyListScope)scope);
   }
}
