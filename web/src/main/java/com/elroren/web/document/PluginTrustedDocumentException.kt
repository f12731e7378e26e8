package com.elroren.web.document

/**
 * Carries a rejection code and adds the prefix "Plugin entry document rejected:" to the message.
 */
class PluginTrustedDocumentException(val code: String) :
    Exception("Plugin entry document rejected: $code")
