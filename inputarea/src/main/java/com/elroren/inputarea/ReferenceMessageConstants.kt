/*
 * Names the reference message plugin, its set action and its card renderer by string ids.
 */
package com.elroren.inputarea

const val REFERENCE_MESSAGE_PLUGIN_ID = "reference-message"

const val REFERENCE_MESSAGE_SET_ACTION_ID = "reference-message.set"

const val REFERENCE_MESSAGE_CARD_RENDERER_ID = "reference-message.card"
