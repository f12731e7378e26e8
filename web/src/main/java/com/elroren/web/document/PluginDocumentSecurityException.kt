/*
 * Carries a short rejection code, such as "html_root", and embeds it in the message.
 */
package com.elroren.web.document

internal class PluginDocumentSecurityException(val code: String) :
    Exception("Plugin document security policy rejected: $code")
