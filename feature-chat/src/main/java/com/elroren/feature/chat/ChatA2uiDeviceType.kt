/*
 * Lists two device kinds, Mobile and Computer.
 */
package com.elroren.feature.chat

enum class ChatA2uiDeviceType {
    Mobile,
    Computer,
}
