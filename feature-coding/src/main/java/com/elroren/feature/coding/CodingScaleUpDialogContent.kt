/*
 * Holds the scale-up dialog's text, with a default for every field.
 */
package com.elroren.feature.coding

data class CodingScaleUpDialogContent(
    val targetLevel: Int? = null,
    val bulletLines: List<String> = emptyList(),
    val buttonText: String = "查看可升级套餐",
)
