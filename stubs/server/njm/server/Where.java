package njm.server;

// Stands in for the where-clause evaluation of an ArcGIS map service query: =, <>, != between
// field names and literals, joined with and/or and parentheses. Quoted text that holds a number
// compares as a number; GUID text compares ignoring braces and case.

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

final class Where {
    private final List<String> tokens = new ArrayList<>();
    private int pos;
    private JsonObject attributes;

    private Where(String where) {
        int i = 0;
        while (i < where.length()) {
            char c = where.charAt(i);
            if (Character.isWhitespace(c)) {
                i++;
            } else if (c == '\'') {
                StringBuilder b = new StringBuilder("'");
                i++;
                while (i < where.length()) {
                    if (where.charAt(i) == '\'') {
                        if (i + 1 < where.length() && where.charAt(i + 1) == '\'') {
                            b.append('\'');
                            i += 2;
                            continue;
                        }
                        i++;
                        break;
                    }
                    b.append(where.charAt(i++));
                }
                tokens.add(b.toString());
            } else if (c == '<' || c == '!' || c == '>') {
                boolean two = i + 1 < where.length() && (where.charAt(i + 1) == '=' || where.charAt(i + 1) == '>');
                tokens.add(where.substring(i, i + (two ? 2 : 1)));
                i += two ? 2 : 1;
            } else if (c == '=' || c == '(' || c == ')') {
                tokens.add(String.valueOf(c));
                i++;
            } else {
                int start = i;
                i++;
                while (i < where.length() && (Character.isLetterOrDigit(where.charAt(i)) || "_.-{}".indexOf(where.charAt(i)) >= 0)) {
                    i++;
                }
                tokens.add(where.substring(start, i));
            }
        }
    }

    /** whether the attributes satisfy the clause; an empty clause matches everything */
    static boolean matches(String where, JsonObject attributes) {
        if (where == null || where.trim().isEmpty()) {
            return true;
        }
        Where w = new Where(where);
        w.attributes = attributes;
        boolean r = w.or();
        if (w.pos != w.tokens.size()) {
            throw new IllegalArgumentException("bad where clause: " + where);
        }
        return r;
    }

    private boolean or() {
        boolean r = and();
        while (peek("or")) {
            pos++;
            r = and() | r;
        }
        return r;
    }

    private boolean and() {
        boolean r = term();
        while (peek("and")) {
            pos++;
            r = term() & r;
        }
        return r;
    }

    private boolean term() {
        if (peek("(")) {
            pos++;
            boolean r = or();
            expect(")");
            return r;
        }
        Object left = operand();
        String op = next();
        Object right = operand();
        if (left == null || right == null) {
            return false;
        }
        int cmp = compare(left, right);
        switch (op) {
            case "=":
                return cmp == 0;
            case "<>":
            case "!=":
                return cmp != 0;
            default:
                // Only =, <> and != are evaluated. ArcGIS query where clauses also accept <, >, <=
                // and >=, which the tokenizer splits out, but in this stub they end in this
                // exception whenever both operands resolve.
                throw new IllegalArgumentException("unknown operator " + op);
        }
    }

    /** a quoted literal as String, a number as Double, a field name as its value */
    private Object operand() {
        String t = next();
        if (t.startsWith("'")) {
            return t.substring(1);
        }
        if (t.matches("-?\\d+(\\.\\d+)?")) {
            return Double.valueOf(t);
        }
        for (Map.Entry<String, JsonElement> e : attributes.entrySet()) {
            if (e.getKey().equalsIgnoreCase(t)) {
                JsonElement v = e.getValue();
                if (v.isJsonNull()) {
                    return null;
                }
                return v.getAsJsonPrimitive().isNumber() ? v.getAsDouble() : v.getAsString();
            }
        }
        return null;
    }

    private static int compare(Object a, Object b) {
        Double na = number(a), nb = number(b);
        if (na != null && nb != null && (a instanceof Double || b instanceof Double)) {
            return na.compareTo(nb);
        }
        String sa = a.toString(), sb = b.toString();
        if (sa.startsWith("{") || sb.startsWith("{")) {
            return guid(sa).compareTo(guid(sb));
        }
        return sa.compareTo(sb);
    }

    private static Double number(Object o) {
        if (o instanceof Double) {
            return (Double) o;
        }
        try {
            return Double.valueOf(o.toString().trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private static String guid(String s) {
        return s.replace("{", "").replace("}", "").toLowerCase();
    }

    private boolean peek(String t) {
        return pos < tokens.size() && tokens.get(pos).equalsIgnoreCase(t);
    }

    private String next() {
        if (pos >= tokens.size()) {
            throw new IllegalArgumentException("where clause ends early");
        }
        return tokens.get(pos++);
    }

    private void expect(String t) {
        if (!next().equalsIgnoreCase(t)) {
            throw new IllegalArgumentException("expected " + t);
        }
    }
}
