/*
 * A no-argument callback that stores an action handler, two ids, a value, two flags and a mutable
 * state at construction. On invoke it passes all seven, unchanged and in field order, to a
 * function in TaskDetailScreenKt and returns its result. The fields are final, so a change to any
 * captured value needs a new instance.
 */
package com.elroren.feature.task;

import androidx.compose.runtime.MutableState;

import com.elroren.domain.task.TaskActionValue;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class TaskActionClickHandler implements Function0 {
   public final Function2 $onAction;
   public final String $actionDefinitionId;
   public final String $cardId;
   public final TaskActionValue.ObjectValue $value;
   public final boolean $applied;
   public final boolean $inputMode;
   /**
    * The same MutableState object the creator passed in, so updates made through it are seen by
    * the creator.
    */
   public final MutableState $anchorOffset$delegate;

   public TaskActionClickHandler(Function2 $onAction, String $actionDefinitionId, String $cardId, TaskActionValue.ObjectValue $value, boolean $applied, boolean $inputMode, MutableState $anchorOffset$delegate) {
      this.$onAction = $onAction;
      this.$actionDefinitionId = $actionDefinitionId;
      this.$cardId = $cardId;
      this.$value = $value;
      this.$applied = $applied;
      this.$inputMode = $inputMode;
      this.$anchorOffset$delegate = $anchorOffset$delegate;
   }

   @Override
   public final Object invoke() {
      return TaskDetailScreenKt.renderCardResumeButton$lambda$14$lambda$12$lambda$11$lambda$10$lambda$9(this.$onAction, this.$actionDefinitionId, this.$cardId, this.$value, this.$applied, this.$inputMode, this.$anchorOffset$delegate);
   }
}
