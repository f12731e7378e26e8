/*
 * Loads one font from the app assets once, caches it in a static field, and either applies it to a
 * Paint or TextView or returns it. All three methods repeat the same lazy load. If loading throws,
 * the error is swallowed and the field stays null, so the null typeface is passed on and the load
 * is tried again on the next call.
 */
package com.android.ttcjpaysdk.base.ui.Utils;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.widget.TextView;

public class CJPayFontUtils {
  private final static String DOU_YIN_MEDIUM_FONT  = "font/cj_pay_number_condensed_medium.otf";

  /**
   * Shared by all three methods; stays null until a load succeeds.
   */
  private static Typeface douYinMediumTypeface = null;

  public static void setDouYinMediumTypeface(Context context, Paint paint){
    // Skips both the load and the apply when context or paint is null; the TextView variant has no
    // such guard.
    if (context != null && paint != null) {
      try {
        if (douYinMediumTypeface == null) {
          douYinMediumTypeface = Typeface.createFromAsset(context.getAssets(), DOU_YIN_MEDIUM_FONT);
        }
      } catch (Throwable e) {

      }
      paint.setTypeface(douYinMediumTypeface);
    }
  }


  public static void setDouYinMediumTypeface(Context context, TextView textView){
    try {
      if (douYinMediumTypeface == null) {
        douYinMediumTypeface = Typeface.createFromAsset(context.getAssets(), DOU_YIN_MEDIUM_FONT);
      }
    } catch (Throwable e) {

    }
    textView.setTypeface(douYinMediumTypeface);
  }

  public static Typeface getTypefaceDouYinMedium(Context context){
    try {
      if (douYinMediumTypeface == null) {
        douYinMediumTypeface = Typeface.createFromAsset(context.getAssets(), DOU_YIN_MEDIUM_FONT);
      }
    } catch (Throwable e) {

    }

    return douYinMediumTypeface;
  }
}
