/*
 * Reflection helpers for the data layer: field lookup that ignores case and walks superclasses,
 * reading and writing fields with type conversion, copying between objects, and mapping enums to
 * and from database values. Sql and BaseRN use getField, escrever and converter to fill pojos from
 * result columns, and paraBanco to bind enum parameters. converter and paraBanco mirror each
 * other, so an enum stored through getId reads back as the same constant.
 */
package br.telnerio.commons.core.util;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.math.BigDecimal;
import java.sql.Date;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class BeanUtil {

    private BeanUtil() {
    }

    public static void set(Object pojo, String campo, Object valor) {
        // An unknown field throws here, whereas get returns null for it.
        Field field = getField(pojo.getClass(), campo);
        if (field == null) {
            throw new IllegalArgumentException(pojo.getClass().getSimpleName() + " has no field " + campo);
        }
        escrever(pojo, field, valor);
    }

    public static Object get(Object pojo, String campo) {
        Field field = getField(pojo.getClass(), campo);
        try {
            // A missing field gives null, which looks the same as a null value.
            return field == null ? null : field.get(pojo);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Nulls are copied only with copiarNulos; filled fields are replaced only with sobrescrever. */
    public static void copiarValores(Object origem, Object destino, boolean copiarNulos, boolean sobrescrever,
                                     String[] ignorar) {
        List<String> ignorados = ignorar == null ? List.of() : Arrays.asList(ignorar);
        for (Field field : getFields(origem.getClass())) {
            Field alvo = getField(destino.getClass(), field.getName());
            // Skips names in ignorar, fields missing from destino, and destination types that
            // cannot hold the source type. Field names match ignoring case, but ignorar matches
            // exactly.
            if (alvo == null || ignorados.contains(field.getName()) || !alvo.getType().isAssignableFrom(field.getType())) {
                continue;
            }
            try {
                Object valor = field.get(origem);
                // Example: with copiarNulos and sobrescrever both false, a source value 5 fills a
                // null destination field but leaves one holding 3. A primitive destination never
                // reads as null, so it is written only with sobrescrever.
                if ((valor != null || copiarNulos) && (sobrescrever || alvo.get(destino) == null)) {
                    alvo.set(destino, valor);
                }
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /**
     * Subclass fields come first, then each superclass up to Object; static and synthetic fields
     * are left out, and the list is rebuilt on every call.
     */
    public static List<Field> getFields(Class<?> classe) {
        List<Field> fields = new ArrayList<>();
        for (Class<?> c = classe; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                if (!Modifier.isStatic(field.getModifiers()) && !field.isSynthetic()) {
                    // Makes private fields readable and writable through get and set.
                    field.setAccessible(true);
                    fields.add(field);
                }
            }
        }
        return fields;
    }

    /** Ignoring case. */
    public static Field getField(Class<?> classe, String nome) {
        // The first match wins, so a subclass field hides a superclass field with the same name;
        // null when nothing matches.
        return getFields(classe).stream().filter(f -> f.getName().equalsIgnoreCase(nome)).findFirst().orElse(null);
    }

    public static void escrever(Object pojo, Field field, Object valor) {
        try {
            // Converts first, then skips writing null into a primitive field, which Field.set
            // would reject; the field keeps its current value.
            Object convertido = converter(valor, field.getType());
            if (convertido != null || !field.getType().isPrimitive()) {
                field.set(pojo, convertido);
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Enums by getId(). */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static Object converter(Object valor, Class<?> tipo) {
        if (valor == null || tipo.isInstance(valor)) {
            return valor;
        }
        // SQL dates and timestamps become LocalDate and LocalDateTime, then convert on to the
        // requested type, for example to String through toString.
        if (valor instanceof Date data) {
            return converter(data.toLocalDate(), tipo);
        }
        if (valor instanceof Timestamp momento) {
            return converter(momento.toLocalDateTime(), tipo);
        }
        // A String is matched to the constant's name exactly. Any other value is compared as text
        // with the constant's database value, so 2 finds Funcionalidade.FINANCEIRO_DAV, whose id
        // is 2. No match gives null.
        if (tipo.isEnum()) {
            for (Object constante : tipo.getEnumConstants()) {
                if (valor instanceof String nome ? ((Enum) constante).name().equals(nome)
                        : String.valueOf(paraBanco(constante)).equals(String.valueOf(valor))) {
                    return constante;
                }
            }
            return null;
        }
        // intValue drops fractions and wraps past the int range, so 3.9 becomes 3; BigDecimal is
        // built from the number's text, so the Double 0.1 gives 0.1 rather than its binary
        // expansion.
        if (valor instanceof Number numero) {
            if (tipo == Long.class || tipo == long.class) {
                return numero.longValue();
            } else if (tipo == Integer.class || tipo == int.class) {
                return numero.intValue();
            } else if (tipo == BigDecimal.class) {
                return new BigDecimal(numero.toString());
            }
        }
        // Only Boolean values become booleans; a number such as 1 asked for as Boolean falls
        // through unchanged.
        if (valor instanceof Boolean logico && (tipo == boolean.class || tipo == Boolean.class)) {
            return logico;
        }
        if (tipo == String.class) {
            return valor.toString();
        }
        // Any other pair comes back unconverted, leaving a type mismatch to the caller.
        return valor;
    }

    public static Object paraBanco(Object valor) {
        if (!(valor instanceof Enum<?>)) {
            return valor;
        }
        try {
            // An enum with a public getId() binds that value; one without it, or whose getId call
            // fails, binds its constant name.
            return valor.getClass().getMethod("getId").invoke(valor);
        } catch (ReflectiveOperationException e) {
            return ((Enum<?>) valor).name();
        }
    }
}
