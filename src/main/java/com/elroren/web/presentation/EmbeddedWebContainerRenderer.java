/*
 * Captures every argument of one call to `recomposeEmbeddedWebDocumentContentCore` as immutable
 * fields. Its `invoke` supplies them again with the runtime's Composer and int. It mirrors the
 * overlay renderer field for field and differs only in the function it calls.
 */
package com.elroren.web.presentation;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;

import com.elroren.web.EmbeddedWebCloseHook;
import com.elroren.web.document.WebHtmlDocument;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

// Recompose callback that re-invokes the embedded web container content with its captured arguments.
public final class EmbeddedWebContainerRenderer implements Function2 {
    public final WebHtmlDocument document;

    public final Function1 onMessage;

    public final Modifier modifier;

    public final boolean isVisible;

    public final boolean isEnabled;

    public final Function0 onClose;

    public final Function1 onPageLoaded;

    public final Function1 onUrlChange;

    public final Function1 onRetry;

    public final Function1 onBackPressed;

    public final EmbeddedWebCloseHook closeHook;

    public final int changedFlags;

    public final int defaultFlags;

    public EmbeddedWebContainerRenderer(WebHtmlDocument document, Function1 onMessage, Modifier modifier, boolean isVisible, boolean isEnabled, Function0 onClose, Function1 onPageLoaded, Function1 onUrlChange, Function1 onRetry, Function1 onBackPressed, EmbeddedWebCloseHook closeHook, int changedFlags, int defaultFlags) {
        this.document = document;
        this.onMessage = onMessage;
        this.modifier = modifier;
        this.isVisible = isVisible;
        this.isEnabled = isEnabled;
        this.onClose = onClose;
        this.onPageLoaded = onPageLoaded;
        this.onUrlChange = onUrlChange;
        this.onRetry = onRetry;
        this.onBackPressed = onBackPressed;
        this.closeHook = closeHook;
        this.changedFlags = changedFlags;
        this.defaultFlags = defaultFlags;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        // p1 must be a `Composer` and p2 an `Integer`; other types throw `ClassCastException`.
        // Every captured value is passed again in constructor order.
        return EmbeddedWebContainerBindingKt.recomposeEmbeddedWebDocumentContentCore(document, onMessage, modifier, isVisible, isEnabled, onClose, onPageLoaded, onUrlChange, onRetry, onBackPressed, closeHook, changedFlags, defaultFlags, (Composer) p1, (Integer) p2);
    }
}
