/*
 * Renders the progress screen shown while a new agent is being created. CreationLoadingView is the
 * entry point: it turns errorMessage into an error flag and compares currentStep with task.steps
 * to decide whether creation is finished, then shows either CreationFailureContent or a header
 * followed by one CreationStepRow per step. When there is no error and a template other than the
 * one with id "coze-agent-blank" is selected, a card above shows that template's avatar and name.
 * CreationTemplateAvatar paints a gradient tile and uses CreationTemplateAvatarFallback's
 * short-name text whenever the image cannot be shown. All state arrives as parameters; nothing is
 * remembered here.
 */
package com.elroren.feature.agent

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Icon
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.elroren.ui.image.CozeAnimatedImage
import com.elroren.ui.theme.CozeTheme
import com.elroren.ui.theme.CozeTokens

@Composable
internal fun CreationLoadingView(
  icons: NewAgentIcons,
  task: NewAgentCreationTask,
  currentStep: Int,
  errorMessage: String?,
  selectedTemplate: AgentTemplateOption?,
) {
  // A blank or whitespace-only message counts as no error, so errorMessage "  " still shows the
  // progress view rather than the failure view.
  val hasError = errorMessage.isNullOrBlank().not()
  // Finished means currentStep has reached or passed the step count; with 3 steps, currentStep 3
  // (or 4) is finished while 2 still shows the spinner.
  val isFinished = currentStep >= task.steps.size
  Column(
    modifier = androidx.compose.ui.Modifier.fillMaxWidth(),
  ) {
    // The template card is hidden on error and for the template whose id is "coze-agent-blank", so
    // only a real template choice gets a summary card.
    if (hasError.not() && selectedTemplate != null && selectedTemplate.id != "coze-agent-blank") {
      Column(
        modifier = androidx.compose.ui.Modifier
          .fillMaxWidth()
          .padding(top = 0.dp, bottom = CozeTokens.Spacing.s4),
        verticalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s2),
      ) {
        Text(
          text = "已选模版",
          color = NewAgentTertiaryText,
          style = CozeTokens.Typography.mini13.copy(fontWeight = FontWeight.Medium),
        )
        Surface(
          modifier = androidx.compose.ui.Modifier.fillMaxWidth(),
          shape = RoundedCornerShape(12.dp),
          color = NewAgentCardBackground,
          elevation = 1.dp,
        ) {
          Row(
            modifier = androidx.compose.ui.Modifier.padding(CozeTokens.Spacing.s3),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s3),
          ) {
            CreationTemplateAvatar(selectedTemplate)
            Text(
              text = selectedTemplate.name,
              color = NewAgentPrimaryText,
              style = CozeTokens.Typography.sm14.copy(fontWeight = FontWeight.Medium),
            )
          }
        }
      }
    }

    // An error takes precedence over progress, whatever currentStep is, so the step list and
    // spinner disappear as soon as a non-blank message arrives.
    if (hasError) {
      CreationFailureContent(
        task = task,
        errorMessage = errorMessage.orEmpty(),
      )
    } else {
      Column(
        modifier = androidx.compose.ui.Modifier
          .fillMaxWidth()
          .padding(start = CozeTokens.Spacing.s4, top = 80.dp, end = CozeTokens.Spacing.s4, bottom = 64.dp),
        verticalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s8),
        horizontalAlignment = Alignment.CenterHorizontally,
      ) {
        Column(
          modifier = androidx.compose.ui.Modifier,
          verticalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s3),
          horizontalAlignment = Alignment.CenterHorizontally,
        ) {
          // Once finished, the large spinner is swapped for a green check using the same 32dp
          // size, so the layout does not shift.
          if (isFinished) {
            Icon(
              imageVector = icons.circleCheckBig,
              contentDescription = null,
              modifier = androidx.compose.ui.Modifier.size(32.dp),
              tint = CozeTheme.colorScheme.green3,
            )
          } else {
            CircularProgressIndicator(
              modifier = androidx.compose.ui.Modifier.size(32.dp),
              color = NewAgentTertiaryText,
              strokeWidth = 3.dp,
            )
          }
          Column(
            modifier = androidx.compose.ui.Modifier,
            verticalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s1),
            horizontalAlignment = Alignment.CenterHorizontally,
          ) {
            Text(
              text = if (isFinished) {
                "${task.successName} 创建成功!"
              } else {
                task.title
              },
              color = NewAgentPrimaryText,
              style = CozeTokens.Typography.lg18Medium.copy(lineHeight = 28.sp),
            )
            // This is the same test as not finished, so the subtitle is visible only while steps
            // remain and is skipped entirely when subTitle is blank.
            if (currentStep < task.steps.size && task.subTitle.isNotBlank()) {
              Text(
                text = task.subTitle,
                color = NewAgentPrimaryText,
                style = CozeTokens.Typography.lg18Medium.copy(lineHeight = 28.sp),
              )
            }
            Text(
              text = if (isFinished) "正在跳转..." else task.description,
              color = NewAgentTertiaryText,
              style = CozeTokens.Typography.sm14.copy(lineHeight = 20.sp),
            )
          }
        }
        Column(
          modifier = androidx.compose.ui.Modifier,
          verticalArrangement = Arrangement.spacedBy(2.dp),
          horizontalAlignment = Alignment.Start,
        ) {
          // Each row's state comes from its index against currentStep: with currentStep 1, index 0
          // is done, index 1 is current and index 2 onward is pending; when finished every row is
          // done and none is current, and a negative currentStep leaves every row pending.
          task.steps.forEachIndexed { index, label ->
            CreationStepRow(
              icons = icons,
              label = label,
              isDone = index < currentStep,
              isCurrent = index == currentStep,
            )
          }
        }
      }
    }
  }
}

@Composable
private fun CreationTemplateAvatar(template: AgentTemplateOption) {
  // The border is drawn with its own rounded shape, and the clip then confines the gradient
  // background and the image to the same 8dp corners.
  Box(
    modifier = androidx.compose.ui.Modifier
      .size(32.dp)
      .border(width = 0.5.dp, color = NewAgentBorderColor, shape = RoundedCornerShape(8.dp))
      .clip(RoundedCornerShape(8.dp))
      .background(
        brush = Brush.linearGradient(
          colors = listOf(
            template.color,
            template.gradientEndColor,
          ),
        ),
      ),
    contentAlignment = Alignment.Center,
  ) {
    // A blank URL skips image loading altogether and shows the short-name text straight away.
    if (template.iconUrl.isBlank()) {
      CreationTemplateAvatarFallback(template)
    } else {
      // Both the loading and error slots reuse the fallback, so the short name stays visible until
      // an image actually appears and remains if loading fails.
      CozeAnimatedImage(
        url = template.iconUrl,
        contentDescription = null,
        modifier = androidx.compose.ui.Modifier.fillMaxSize(),
        contentScale = ContentScale.Crop,
        onMeasured = { _, _ -> },
        loading = { CreationTemplateAvatarFallback(template) },
        error = { CreationTemplateAvatarFallback(template) },
        cacheScope = null,
      )
    }
  }
}

@Composable
private fun CreationFailureContent(
  task: NewAgentCreationTask,
  errorMessage: String,
) {
  Column(
    modifier = androidx.compose.ui.Modifier
      .fillMaxWidth()
      .padding(
        start = CozeTokens.Spacing.s4,
        top = 80.dp,
        end = CozeTokens.Spacing.s4,
        bottom = 64.dp,
      ),
    verticalArrangement = Arrangement.Top,
    horizontalAlignment = Alignment.CenterHorizontally,
  ) {
    Surface(
      modifier = androidx.compose.ui.Modifier.size(40.dp),
      shape = RoundedCornerShape(10.dp),
      color = NewAgentPageBackground,
      elevation = 0.dp,
    ) {
    }
    // The agent name line is built from resultName via agentDisplayName, not from the task title
    // or successName.
    Text(
      text = task.agentDisplayName(),
      modifier = androidx.compose.ui.Modifier.padding(top = CozeTokens.Spacing.s4),
      color = NewAgentPrimaryText,
      style = CozeTokens.Typography.lg18Medium.copy(lineHeight = 28.sp),
      textAlign = TextAlign.Center,
    )
    Text(
      text = "创建失败!",
      color = NewAgentPrimaryText,
      style = CozeTokens.Typography.lg18Medium.copy(lineHeight = 28.sp),
      textAlign = TextAlign.Center,
    )
    // When called from CreationLoadingView the message is always non-blank, but this check keeps
    // the failure view free of an empty gap if it is called with a blank message.
    if (errorMessage.isNotBlank()) {
      Text(
        text = errorMessage,
        modifier = androidx.compose.ui.Modifier.padding(top = CozeTokens.Spacing.s2),
        color = NewAgentTertiaryText,
        style = CozeTokens.Typography.sm14.copy(lineHeight = 20.sp),
        textAlign = TextAlign.Center,
      )
    }
  }
}

@Composable
private fun CreationStepRow(
  icons: NewAgentIcons,
  label: String,
  isDone: Boolean,
  isCurrent: Boolean,
) {
  Row(
    modifier = androidx.compose.ui.Modifier.height(24.dp),
    verticalAlignment = Alignment.CenterVertically,
    horizontalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s2),
  ) {
    // isDone is tested before isCurrent, so a row flagged as both shows the check; the caller's
    // index comparisons never set both at once.
    when {
      isDone -> {
        Icon(
          imageVector = icons.circleCheckBig,
          contentDescription = null,
          modifier = androidx.compose.ui.Modifier.size(14.dp),
          tint = CozeTheme.colorScheme.green3,
        )
      }
      isCurrent -> {
        CircularProgressIndicator(
          modifier = androidx.compose.ui.Modifier.size(14.dp),
          color = NewAgentPrimaryText,
          strokeWidth = 2.dp,
        )
      }
      else -> {
        Icon(
          imageVector = icons.circle,
          contentDescription = null,
          modifier = androidx.compose.ui.Modifier.size(14.dp),
          tint = NewAgentTertiaryText,
        )
      }
    }
    // Done and current rows share the primary colour and medium weight, so only pending rows look
    // dimmed.
    Text(
      text = label,
      color = if (isDone || isCurrent) NewAgentPrimaryText else NewAgentTertiaryText,
      style = CozeTokens.Typography.mini13.copy(
        lineHeight = 20.sp,
        fontWeight = if (isDone || isCurrent) FontWeight.Medium else FontWeight.Normal,
      ),
    )
  }
}

/**
 * The BoxScope receiver provides align, so this can be called only inside a Box such as the avatar
 * tile or the image's loading and error slots.
 */
@Composable
private fun BoxScope.CreationTemplateAvatarFallback(option: AgentTemplateOption) {
  Text(
    text = option.shortName,
    modifier = androidx.compose.ui.Modifier.align(Alignment.Center),
    color = androidx.compose.ui.graphics.Color.White,
    style = CozeTokens.Typography.xs12.copy(fontWeight = FontWeight.Medium),
  )
}

/**
 * For example, a resultName of "Helper" yields "Agent (Helper)".
 */
private fun NewAgentCreationTask.agentDisplayName(): String = "Agent ($resultName)"
