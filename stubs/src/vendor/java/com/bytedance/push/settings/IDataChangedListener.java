// Stand-in for the push SDK's settings change listener (com.bytedance.push.settings.IDataChangedListener): the generated
// settings only hand it on to their storage.
package com.bytedance.push.settings;

public interface IDataChangedListener {
}
