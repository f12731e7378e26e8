package com.elroren.data.auth

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers

internal val AuthBackgroundDispatcher: CoroutineDispatcher = Dispatchers.Default
