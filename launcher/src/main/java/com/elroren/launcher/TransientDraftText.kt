/*
 * Exposes a text message content's text unchanged under a draft-specific name.
 */
package com.elroren.launcher

import com.elroren.plugin.runtime.service.PluginMessageContent

private val PluginMessageContent.Text.transientDraftText: String
    get() = text
