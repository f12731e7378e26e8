/*
 * String constants for naming editor elements and tagging copied input.
 */
package com.elroren.inputarea

const val EditorElementNamePrefix = "coze_code-"

const val EditorInputCopyType = "application/x-chat-input"
