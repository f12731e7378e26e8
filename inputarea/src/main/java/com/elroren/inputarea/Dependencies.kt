/*
 * Declares the conversation input text limit, fixed at 3,000.
 */
package com.elroren.inputarea

const val ConversationInputTextLimit = 3_000
