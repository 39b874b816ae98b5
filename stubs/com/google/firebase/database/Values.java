// Part of the Firebase Realtime Database stand-in: turns objects into tree values (maps, String, Long, Double, Boolean) and back.
package com.google.firebase.database;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

final class Values {

    /** Keys that are 32-bit integers come first, by number; the others follow in string order. */
    private static final Comparator<String> KEY_ORDER = new Comparator<String>() {
        @Override
        public int compare(String a, String b) {
            Integer na = asInt(a);
            Integer nb = asInt(b);
            if (na != null && nb != null) {
                return na.compareTo(nb);
            }
            if (na != null) {
                return -1;
            }
            if (nb != null) {
                return 1;
            }
            return a.compareTo(b);
        }
    };

    private Values() {
    }

    static TreeMap<String, Object> newMap() {
        return new TreeMap<>(KEY_ORDER);
    }

    private static Integer asInt(String key) {
        try {
            return Integer.valueOf(key);
        } catch (NumberFormatException e) {
            return null;
        }
    }

    static Object toStored(Object value) {
        if (value == null || value instanceof String || value instanceof Boolean) {
            return value;
        }
        if (value instanceof Double || value instanceof Float) {
            return ((Number) value).doubleValue();
        }
        if (value instanceof Number) {
            return ((Number) value).longValue();
        }
        if (value instanceof Character || value instanceof Enum) {
            return value.toString();
        }
        TreeMap<String, Object> map = newMap();
        if (value instanceof Map) {
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                // Any key is turned into a string with String.valueOf; the real Firebase mapper
                // rejects maps whose keys are not strings.
                put(map, String.valueOf(entry.getKey()), entry.getValue());
            }
        } else if (value instanceof Collection) {
            int index = 0;
            for (Object element : (Collection<?>) value) {
                put(map, String.valueOf(index++), element);
            }
        } else if (value.getClass().isArray()) {
            for (int i = 0; i < java.lang.reflect.Array.getLength(value); i++) {
                put(map, String.valueOf(i), java.lang.reflect.Array.get(value, i));
            }
        } else {
            try {
                for (Field field : value.getClass().getFields()) {
                    if (!Modifier.isStatic(field.getModifiers()) && !Modifier.isTransient(field.getModifiers())) {
                        put(map, field.getName(), field.get(value));
                    }
                }
                for (Method method : value.getClass().getMethods()) {
                    String property = propertyOfGetter(method);
                    if (property != null && !map.containsKey(property)) {
                        put(map, property, method.invoke(value));
                    }
                }
            } catch (ReflectiveOperationException e) {
                throw new IllegalArgumentException("cannot store " + value.getClass(), e);
            }
        }
        return map.isEmpty() ? null : map;
    }

    private static void put(TreeMap<String, Object> map, String key, Object value) {
        Object stored = toStored(value);
        if (stored != null) {
            map.put(key, stored);
        }
    }

    private static String propertyOfGetter(Method method) {
        if (Modifier.isStatic(method.getModifiers()) || method.getParameterTypes().length != 0
                || method.getDeclaringClass() == Object.class) {
            return null;
        }
        String name = method.getName();
        String rest;
        if (name.startsWith("get") && name.length() > 3) {
            rest = name.substring(3);
        } else if (name.startsWith("is") && name.length() > 2
                && (method.getReturnType() == boolean.class || method.getReturnType() == Boolean.class)) {
            rest = name.substring(2);
        } else {
            return null;
        }
        return Character.toLowerCase(rest.charAt(0)) + rest.substring(1);
    }

    static Object fromStored(Object value, Type type) {
        if (value == null) {
            return null;
        }
        Class<?> raw = type instanceof ParameterizedType ? (Class<?>) ((ParameterizedType) type).getRawType()
                : type instanceof Class ? (Class<?>) type : Object.class;
        if (raw == Object.class) {
            // A map-shaped node is read back as a Map even when its keys are 0, 1, 2 and so on;
            // real Firebase returns a List for such array-like data.
            return value instanceof Map ? fromStored(value, Map.class) : value;
        }
        if (raw == Integer.class || raw == int.class) {
            return ((Number) value).intValue();
        }
        if (raw == Long.class || raw == long.class) {
            return ((Number) value).longValue();
        }
        if (raw == Double.class || raw == double.class) {
            return ((Number) value).doubleValue();
        }
        if (raw == Float.class || raw == float.class) {
            return ((Number) value).floatValue();
        }
        if (raw == Short.class || raw == short.class) {
            return ((Number) value).shortValue();
        }
        if (raw == Byte.class || raw == byte.class) {
            return ((Number) value).byteValue();
        }
        if (raw == Boolean.class || raw == boolean.class || raw == String.class) {
            return raw.cast(value);
        }
        if (raw.isEnum()) {
            return enumValue(raw, (String) value);
        }
        Map<?, ?> map = (Map<?, ?>) value;
        if (Collection.class.isAssignableFrom(raw)) {
            List<Object> list = new ArrayList<>();
            for (Object element : map.values()) {
                list.add(fromStored(element, typeArgument(type, 0)));
            }
            return list;
        }
        if (Map.class.isAssignableFrom(raw)) {
            Map<String, Object> result = new LinkedHashMap<>();
            for (Map.Entry<?, ?> entry : map.entrySet()) {
                result.put((String) entry.getKey(), fromStored(entry.getValue(), typeArgument(type, 1)));
            }
            return result;
        }
        return toBean(map, raw);
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static Object enumValue(Class<?> type, String name) {
        return Enum.valueOf((Class) type, name);
    }

    private static Type typeArgument(Type type, int index) {
        return type instanceof ParameterizedType ? ((ParameterizedType) type).getActualTypeArguments()[index] : Object.class;
    }

    /** A new object made with its no-argument constructor; each key fills the setter or public field of that name, unknown keys are skipped. */
    private static Object toBean(Map<?, ?> map, Class<?> type) {
        try {
            Constructor<?> constructor = type.getDeclaredConstructor();
            constructor.setAccessible(true);
            Object bean = constructor.newInstance();
            for (Map.Entry<?, ?> entry : map.entrySet()) {
                String key = (String) entry.getKey();
                Method setter = setter(type, key);
                if (setter != null) {
                    setter.invoke(bean, fromStored(entry.getValue(), setter.getGenericParameterTypes()[0]));
                    continue;
                }
                Field field = publicField(type, key);
                if (field != null) {
                    field.set(bean, fromStored(entry.getValue(), field.getGenericType()));
                }
            }
            return bean;
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("cannot read a " + type.getName(), e);
        }
    }

    private static Method setter(Class<?> type, String property) {
        String name = "set" + Character.toUpperCase(property.charAt(0)) + property.substring(1);
        for (Method method : type.getMethods()) {
            if (method.getName().equals(name) && method.getParameterTypes().length == 1
                    && !Modifier.isStatic(method.getModifiers())) {
                return method;
            }
        }
        return null;
    }

    private static Field publicField(Class<?> type, String name) {
        try {
            Field field = type.getField(name);
            return Modifier.isStatic(field.getModifiers()) || Modifier.isFinal(field.getModifiers()) ? null : field;
        } catch (NoSuchFieldException e) {
            return null;
        }
    }
}
