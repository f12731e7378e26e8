package com.elroren.ui.image

/** Lifecycle of an animated image load. */
enum class CozeAnimatedImageLoadPhase { Idle, Loading, Success, Error }
