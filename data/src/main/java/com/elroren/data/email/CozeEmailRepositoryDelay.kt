package com.elroren.data.email

import kotlinx.coroutines.delay

// Suspending delay used by the email repository.
internal val delayEmailRepository: suspend (Long) -> Unit = { millis -> delay(millis) }
