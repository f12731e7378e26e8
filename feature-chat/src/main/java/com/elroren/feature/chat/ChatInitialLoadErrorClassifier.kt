/*
 * Exposes classifyChatInitialLoadError as a function value from a throwable to an error kind.
 */
package com.elroren.feature.chat

internal val chatInitialLoadErrorClassifier: (Throwable) -> ChatInitialLoadErrorKind = ::classifyChatInitialLoadError
