// Stand-in for Capacitor's PluginHandle (com.getcapacitor): one registered plug-in. It reads the class's
// @CapacitorPlugin annotation (id and permissions), creates and loads the instance, finds its public @PluginMethod
// methods by name, and finds the @PermissionCallback / @ActivityCallback methods (any visibility, inherited ones too)
// that the bridge calls back.
package com.getcapacitor;

import com.getcapacitor.annotation.CapacitorPlugin;
import com.getcapacitor.annotation.Permission;
import java.lang.annotation.Annotation;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

public class PluginHandle {

    private final Class<? extends Plugin> pluginClass;
    private final String id;
    private final Permission[] permissions;
    private final Map<String, Method> methods = new HashMap<>();
    private final Plugin instance;

    public PluginHandle(Bridge bridge, Class<? extends Plugin> pluginClass) throws ReflectiveOperationException {
        CapacitorPlugin annotation = pluginClass.getAnnotation(CapacitorPlugin.class);
        if (annotation == null) {
            throw new IllegalArgumentException(pluginClass.getName() + " has no @CapacitorPlugin annotation");
        }
        this.pluginClass = pluginClass;
        this.id = annotation.name().isEmpty() ? pluginClass.getSimpleName() : annotation.name();
        this.permissions = annotation.permissions();
        for (Method method : pluginClass.getMethods()) {
            if (method.isAnnotationPresent(PluginMethod.class)) {
                methods.put(method.getName(), method);
            }
        }
        this.instance = pluginClass.getDeclaredConstructor().newInstance();
        instance.attach(bridge, this);
        instance.load();
    }

    public String getId() {
        return id;
    }

    public Class<? extends Plugin> getPluginClass() {
        return pluginClass;
    }

    public Plugin getInstance() {
        return instance;
    }

    public Permission[] getPermissions() {
        return permissions;
    }

    public boolean hasMethod(String methodName) {
        return methods.containsKey(methodName);
    }

    /** Runs the @PluginMethod methodName; what it throws comes out as the InvocationTargetException's cause. */
    public void invoke(String methodName, PluginCall call)
        throws NoSuchMethodException, InvocationTargetException, IllegalAccessException {
        Method method = methods.get(methodName);
        if (method == null) {
            throw new NoSuchMethodException(id + "." + methodName);
        }
        method.invoke(instance, call);
    }

    /** Runs the callback method name that carries the given annotation, declared on the class or a superclass. */
    void invokeCallback(String name, Class<? extends Annotation> annotation, Object... args)
        throws NoSuchMethodException, InvocationTargetException, IllegalAccessException {
        for (Class<?> type = pluginClass; type != null && type != Object.class; type = type.getSuperclass()) {
            for (Method method : type.getDeclaredMethods()) {
                if (method.getName().equals(name) && method.isAnnotationPresent(annotation)
                    && method.getParameterCount() == args.length) {
                    method.setAccessible(true);
                    method.invoke(instance, args);
                    return;
                }
            }
        }
        throw new NoSuchMethodException(id + "." + name + " (@" + annotation.getSimpleName() + ")");
    }
}
