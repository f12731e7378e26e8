/*
 * Static entry point that forwards the selection menu suppression flag to
 * SelectionAwareCapacitorWebView.
 */
package com.elroren.plugin;

final class AndroidSelectionMenuSuppressor {
  private AndroidSelectionMenuSuppressor() {}

  public static void setSuppressed(boolean suppressed) {
    SelectionAwareCapacitorWebView.setSelectionMenuSuppressed(suppressed);
  }
}
