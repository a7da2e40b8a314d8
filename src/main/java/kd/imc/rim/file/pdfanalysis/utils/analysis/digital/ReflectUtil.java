/*
 * Reads and writes fields either by Field or by name, forcing access to private fields and
 * rethrowing IllegalAccessException as an unchecked exception.
 */
package kd.imc.rim.file.pdfanalysis.utils.analysis.digital;

import java.lang.reflect.Field;

/**
 * 反射工具类：不存在的字段名得到 null
 */
public class ReflectUtil {

    public static Field getField(Class<?> clazz, String name) {
        try {
            return clazz.getDeclaredField(name);
        } catch (NoSuchFieldException e) {
            // getDeclaredField looks only at the class itself, so an inherited field also yields
            // null.
            return null;
        }
    }

    public static Field getField(Object obj, String name) {
        return getField(obj.getClass(), name);
    }

    public static Object getFieldValue(Object obj, Field field) {
        try {
            field.setAccessible(true);
            return field.get(obj);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * An unknown name gives a null Field, which then fails in getFieldValue with
     * NullPointerException; the setter by name behaves the same way.
     */
    public static Object getFieldValue(Object obj, String name) {
        return getFieldValue(obj, getField(obj, name));
    }

    public static void setFieldValue(Object obj, Field field, Object value) {
        try {
            field.setAccessible(true);
            field.set(obj, value);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    public static void setFieldValue(Object obj, String name, Object value) {
        setFieldValue(obj, getField(obj, name), value);
    }
}
