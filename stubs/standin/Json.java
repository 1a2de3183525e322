/* Part of the stand-in web service (see WebService): writes the JSON answers, JDK only. */
package standin;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

public final class Json {
    private Json() {
    }

    /** An object from key, value pairs; values are strings, numbers, booleans, maps or collections. */
    public static Map<String, Object> obj(Object... keyValues) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < keyValues.length; i += 2) {
            map.put((String) keyValues[i], keyValues[i + 1]);
        }
        return map;
    }

    /** The usual answer: STCODE 0 and STMSG, then any more key, value pairs. */
    public static String ok(Object stmsg, Object... more) {
        Map<String, Object> answer = obj("STCODE", 0, "STMSG", stmsg);
        answer.putAll(obj(more));
        return write(answer);
    }

    /** A refusal: STCODE 1 and the reason in STMSG. */
    public static String fail(String reason) {
        return write(obj("STCODE", 1, "STMSG", reason));
    }

    public static String write(Object value) {
        StringBuilder out = new StringBuilder();
        write(value, out);
        return out.toString();
    }

    private static void write(Object value, StringBuilder out) {
        if (value == null) {
            out.append("null");
        } else if (value instanceof Number || value instanceof Boolean) {
            out.append(value);
        } else if (value instanceof Map) {
            out.append('{');
            boolean first = true;
            for (Map.Entry<?, ?> e : ((Map<?, ?>) value).entrySet()) {
                if (!first) out.append(',');
                first = false;
                write(String.valueOf(e.getKey()), out);
                out.append(':');
                write(e.getValue(), out);
            }
            out.append('}');
        } else if (value instanceof Collection) {
            out.append('[');
            boolean first = true;
            for (Object item : (Collection<?>) value) {
                if (!first) out.append(',');
                first = false;
                write(item, out);
            }
            out.append(']');
        } else {
            out.append('"');
            for (char c : value.toString().toCharArray()) {
                switch (c) {
                    case '"': out.append("\\\""); break;
                    case '\\': out.append("\\\\"); break;
                    case '\n': out.append("\\n"); break;
                    case '\r': out.append("\\r"); break;
                    case '\t': out.append("\\t"); break;
                    default:
                        if (c < 0x20) out.append(String.format("\\u%04x", (int) c));
                        else out.append(c);
                }
            }
            out.append('"');
        }
    }
}
