// Stand-in for the vendor utility library's reflection helper (com.bytedance.common.utility.reflect.Reflect), not in the
// tree and not served by any registry: reads and writes fields of a class (static) or an object by name, and calls
// its methods by name and parameter types.
package com.bytedance.common.utility.reflect;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

public final class Reflect {
    private final Class<?> type;
    private final Object target;

    private Reflect(Class<?> type, Object target) {
        this.type = type;
        this.target = target;
    }

    /** The class of that name, for its static fields; a missing class throws ReflectException. */
    public static Reflect on(String className) {
        try {
            return new Reflect(Class.forName(className), null);
        } catch (ClassNotFoundException e) {
            throw new ReflectException(e);
        }
    }

    public static Reflect on(Object object) {
        return new Reflect(object.getClass(), object);
    }

    public Reflect set(String name, Object value) {
        try {
            Field field = field(name);
            field.set(Modifier.isStatic(field.getModifiers()) ? null : target, value);
            return this;
        } catch (ReflectiveOperationException e) {
            throw new ReflectException(e);
        }
    }

    @SuppressWarnings("unchecked")
    public <T> T get(String name) {
        try {
            Field field = field(name);
            return (T) field.get(Modifier.isStatic(field.getModifiers()) ? null : target);
        } catch (ReflectiveOperationException e) {
            throw new ReflectException(e);
        }
    }

    /** Calls the method of that name that takes no arguments. */
    public Reflect call(String name) {
        return call(name, new Class<?>[0]);
    }

    /** Calls the method of that name and parameter types (declared here or in a superclass) with the arguments. */
    public Reflect call(String name, Class<?>[] types, Object... args) {
        for (Class<?> c = type; c != null; c = c.getSuperclass()) {
            try {
                Method method = c.getDeclaredMethod(name, types);
                method.setAccessible(true);
                Object result = method.invoke(Modifier.isStatic(method.getModifiers()) ? null : target, args);
                return result == null ? this : on(result);
            } catch (NoSuchMethodException ignored) {
                // look in the superclass
            } catch (ReflectiveOperationException e) {
                throw new ReflectException(e);
            }
        }
        throw new ReflectException(new NoSuchMethodException(type.getName() + "." + name));
    }

    private Field field(String name) throws NoSuchFieldException {
        for (Class<?> c = type; c != null; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return f;
            } catch (NoSuchFieldException ignored) {
                // look in the superclass
            }
        }
        throw new NoSuchFieldException(type.getName() + "." + name);
    }

    /** A failed reflective access. */
    public static final class ReflectException extends RuntimeException {
        ReflectException(Throwable cause) {
            super(cause);
        }
    }
}
