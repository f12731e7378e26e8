/*
 * An IllegalStateException subclass with a fixed message and no constructor arguments.
 */
package com.elroren.feature.chat

class ChatExecutionEnvironmentRequestStaleException :
    IllegalStateException("\u8fd0\u884c\u73af\u5883\u8bf7\u6c42\u5df2\u8fc7\u671f")
