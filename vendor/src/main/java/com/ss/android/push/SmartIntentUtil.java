/*
 * Each getter reads one extra from the intent's bundle by key and converts it to the requested
 * primitive type. The getters share one shape: a missing bundle or missing key gives the caller's
 * default, a String is parsed, and any other value is unboxed by a cast. Parse or cast failures
 * also yield the default, so callers never see an exception from the conversion. Each method calls
 * getExtras on the intent first, so the intent itself must not be null.
 */
package com.ss.android.push;

import android.content.Intent;
import android.os.BaseBundle;

/**
 * Reads intent extras that may arrive either as the typed value or as its string form,
 * falling back to the default when the value is missing or cannot be converted.
 */
public class SmartIntentUtil {
    /**
     * Returns true only when the stored Boolean is true, or when a String equals "true" in any
     * letter case; any other string, such as "yes" or "1", gives false rather than the default.
     */
    public static boolean getBooleanExtra(Intent intent, String key, boolean defaultValue) {
        BaseBundle extras = intent.getExtras();
        if (extras != null) {
            Object value = extras.get(key);
            if (value != null) {
                if (value instanceof String) {
                    try {
                        return Boolean.parseBoolean((String) value);
                    } catch (NumberFormatException e) {
                        return defaultValue;
                    }
                } else {
                    try {
                        return ((Boolean) value).booleanValue();
                    } catch (ClassCastException e) {
                        return defaultValue;
                    }
                }
            }
        }
        return defaultValue;
    }

    /**
     * A stored String like "200" is outside the byte range of -128 to 127, so parsing fails and
     * the default is returned.
     */
    public static byte getByteExtra(Intent intent, String key, byte defaultValue) {
        BaseBundle extras = intent.getExtras();
        if (extras != null) {
            Object value = extras.get(key);
            if (value != null) {
                if (value instanceof String) {
                    try {
                        // Only a whole decimal number is accepted; "7.0" fails and gives the
                        // default.
                        return Byte.parseByte((String) value);
                    } catch (NumberFormatException e) {
                        return defaultValue;
                    }
                } else {
                    try {
                        return ((Byte) value).byteValue();
                    } catch (ClassCastException e) {
                        return defaultValue;
                    }
                }
            }
        }
        return defaultValue;
    }

    /**
     * Characters are checked in the opposite order to the other getters: non-String values are
     * cast first, and Strings are handled without parsing.
     */
    public static char getCharExtra(Intent intent, String key, char defaultValue) {
        BaseBundle extras = intent.getExtras();
        if (extras != null) {
            Object value = extras.get(key);
            if (value != null) {
                if (!(value instanceof String)) {
                    try {
                        return ((Character) value).charValue();
                    } catch (ClassCastException e) {
                        return defaultValue;
                    }
                } else {
                    String text = (String) value;
                    // Only a one-character string maps to a char; for example "ab" or an empty
                    // string falls through to the default.
                    if (text.length() == 1) {
                        return text.charAt(0);
                    }
                }
            }
        }
        return defaultValue;
    }

    /**
     * A stored Float or Integer is not widened here; the cast to Double fails and the default is
     * returned.
     */
    public static double getDoubleExtra(Intent intent, String key, double defaultValue) {
        BaseBundle extras = intent.getExtras();
        if (extras != null) {
            Object value = extras.get(key);
            if (value != null) {
                if (value instanceof String) {
                    try {
                        // Parsing accepts forms such as "1e3", which gives 1000.0.
                        return Double.parseDouble((String) value);
                    } catch (NumberFormatException e) {
                        return defaultValue;
                    }
                } else {
                    try {
                        return ((Double) value).doubleValue();
                    } catch (ClassCastException e) {
                        return defaultValue;
                    }
                }
            }
        }
        return defaultValue;
    }

    /**
     * A stored Double, even one that fits a float, fails the Float cast and gives the default.
     */
    public static float getFloatExtra(Intent intent, String key, float defaultValue) {
        BaseBundle extras = intent.getExtras();
        if (extras != null) {
            Object value = extras.get(key);
            if (value != null) {
                if (value instanceof String) {
                    try {
                        return Float.parseFloat((String) value);
                    } catch (NumberFormatException e) {
                        return defaultValue;
                    }
                } else {
                    try {
                        return ((Float) value).floatValue();
                    } catch (ClassCastException e) {
                        return defaultValue;
                    }
                }
            }
        }
        return defaultValue;
    }

    /**
     * A stored String like "2147483648" exceeds the int range, so parsing fails and the default is
     * returned.
     */
    public static int getIntExtra(Intent intent, String key, int defaultValue) {
        BaseBundle extras = intent.getExtras();
        if (extras != null) {
            Object value = extras.get(key);
            if (value != null) {
                if (value instanceof String) {
                    try {
                        return Integer.parseInt((String) value);
                    } catch (NumberFormatException e) {
                        return defaultValue;
                    }
                } else {
                    try {
                        // The cast requires an exact Integer; a Long or Short stored under the key
                        // gives the default instead of a converted value.
                        return ((Integer) value).intValue();
                    } catch (ClassCastException e) {
                        return defaultValue;
                    }
                }
            }
        }
        return defaultValue;
    }

    /**
     * Strings cover the full long range, so values too large for getIntExtra still parse here.
     */
    public static long getLongExtra(Intent intent, String key, long defaultValue) {
        BaseBundle extras = intent.getExtras();
        if (extras != null) {
            Object value = extras.get(key);
            if (value != null) {
                if (value instanceof String) {
                    try {
                        // A suffix such as "5L" is not valid input and gives the default.
                        return Long.parseLong((String) value);
                    } catch (NumberFormatException e) {
                        return defaultValue;
                    }
                } else {
                    try {
                        // A stored Integer is not widened to long; the cast fails and the default
                        // is returned.
                        return ((Long) value).longValue();
                    } catch (ClassCastException e) {
                        return defaultValue;
                    }
                }
            }
        }
        return defaultValue;
    }

    /**
     * Unlike the other getters, both failure paths print a stack trace before falling back to the
     * default.
     */
    public static short getShortExtra(Intent intent, String key, short defaultValue) {
        BaseBundle extras = intent.getExtras();
        if (extras != null) {
            Object value = extras.get(key);
            if (value != null) {
                if (value instanceof String) {
                    try {
                        // Values outside -32768 to 32767, for example "40000", fail to parse and
                        // reach the default.
                        return Short.parseShort((String) value);
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                        return defaultValue;
                    }
                } else {
                    try {
                        // Only an exact Short unboxes; a stored Integer or Byte gives the default.
                        return ((Short) value).shortValue();
                    } catch (ClassCastException e) {
                        e.printStackTrace();
                        return defaultValue;
                    }
                }
            }
        }
        return defaultValue;
    }
}
