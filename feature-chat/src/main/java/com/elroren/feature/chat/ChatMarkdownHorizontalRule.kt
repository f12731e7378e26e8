/*
 * Horizontal-rule markdown block; a single shared instance, since it carries no data.
 */
package com.elroren.feature.chat

internal data object ChatMarkdownHorizontalRule : ChatMarkdownBlock
