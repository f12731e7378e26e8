package com.elroren.inputarea

/**
 * A selectable ratio option. [value] is the raw value; [label] is the display string,
 * defaulting to [value].
 */
data class ModelRatioOption(
    val value: String,
    val label: String = value,
  )
