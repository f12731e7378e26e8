/*
 * Five playback control actions, which a session state can report together with its position and
 * speed values.
 */
package com.elroren.runtime.media

enum class CozeMediaControlCommand {
    Play,
    Pause,
    Stop,
    Seek,
    SetSpeed,
}
