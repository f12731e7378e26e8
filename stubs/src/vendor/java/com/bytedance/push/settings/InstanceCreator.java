// Stand-in for the push SDK's settings instance factory (com.bytedance.push.settings.InstanceCreator): builds an object
// of the class asked for, or null.
package com.bytedance.push.settings;

public interface InstanceCreator {
    <T> T create(Class<T> clazz);
}
