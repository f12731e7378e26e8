/*
 * Declares an empty public final class that holds no state or behaviour.
 */
package com.elroren.inappwebview;

public final class InAppWebViewEntry {
}
