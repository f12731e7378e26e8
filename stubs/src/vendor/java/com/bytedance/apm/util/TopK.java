// Stand-in for the APM's top-k holder (com.bytedance.apm.util.TopK): the largest entries of a kind; no caller here
// reads it.
package com.bytedance.apm.util;

public class TopK<T> {
}
