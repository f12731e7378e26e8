/*
 * A one-argument callback that receives LayoutCoordinates and passes them, after its six stored
 * values, to a function in TaskDetailScreenKt$TaskMessageBubble$2$1, returning its result. The
 * float offset, reporter, message, suggestion row and card list are fixed at construction. The
 * MutableState is the object the creator passed in, so writes made through it are shared.
 */
package com.elroren.feature.task;

import androidx.compose.runtime.MutableState;
import androidx.compose.ui.layout.LayoutCoordinates;

import com.elroren.domain.task.TaskDetailMessage;
import com.elroren.domain.task.TaskMessageSuggestion;

import java.util.List;

import kotlin.jvm.functions.Function1;

public final class TaskMessageBubbleCallback implements Function1 {
   public final float $defaultAnchorOffset;
   public final PlanMatterProductTrackingReporter $productTrackingReporter;
   public final TaskDetailMessage $message;
   public final TaskMessageSuggestion $ordersTemplateRow;
   public final List $orderCards;
   public final MutableState $anchorOffset$delegate;

   public TaskMessageBubbleCallback(float $defaultAnchorOffset, PlanMatterProductTrackingReporter $productTrackingReporter, TaskDetailMessage $message, TaskMessageSuggestion $ordersTemplateRow, List $orderCards, MutableState $anchorOffset$delegate) {
      this.$defaultAnchorOffset = $defaultAnchorOffset;
      this.$productTrackingReporter = $productTrackingReporter;
      this.$message = $message;
      this.$ordersTemplateRow = $ordersTemplateRow;
      this.$orderCards = $orderCards;
      this.$anchorOffset$delegate = $anchorOffset$delegate;
   }

   /**
    * The argument is cast to LayoutCoordinates without a check, so any other type throws
    * ClassCastException.
    */
   @Override
   public final Object invoke(Object coordinates) {
      return TaskDetailScreenKt$TaskMessageBubble$2$1.invoke$lambda$6$lambda$5(this.$defaultAnchorOffset, this.$productTrackingReporter, this.$message, this.$ordersTemplateRow, this.$orderCards, this.$anchorOffset$delegate, (LayoutCoordinates)coordinates);
   }
}
