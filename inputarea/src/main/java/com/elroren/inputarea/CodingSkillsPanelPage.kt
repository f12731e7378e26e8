/*
 * Two-value enum that distinguishes the Add page from the Selected page.
 */
package com.elroren.inputarea

internal enum class CodingSkillsPanelPage {
  Add,
  Selected,
}
