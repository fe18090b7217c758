/*
 * Null-tolerant helpers: each empty check treats null as empty, eq treats two nulls as equal, and
 * toList and ref turn a null source into an empty result instead of failing.
 */
package tv.milerio.framework.utils;

import android.util.SparseArray;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class CollectionUtils {

    public static abstract class Equivalence {
        public abstract boolean eq(Object object0, Object object1);
    }

    public static abstract class Predicate {
        public abstract boolean pred(Object obj);
    }

    public static boolean empty(Collection<?> c) {
        return c == null || c.isEmpty();
    }

    public static boolean empty(Map<?, ?> m) {
        return m == null || m.isEmpty();
    }

    public static boolean empty(Object[] array) {
        return array == null || array.length == 0;
    }

    public static boolean empty(SparseArray<?> array) {
        return array == null || array.size() == 0;
    }

    public static boolean empty(String s) {
        return s == null || s.length() == 0;
    }

    public static boolean eq(Object a, Object b) {
        return a == null ? b == null : a.equals(b);
    }

    public static int lastIndex(List<?> list) {
        // An empty list gives -1; a null list throws NullPointerException.
        return list.size() - 1;
    }

    public static <T> List<T> toList(Collection<T> c) {
        // Returns a new ArrayList in both cases, so the caller may change it without touching c.
        return c == null ? new ArrayList<T>() : new ArrayList<T>(c);
    }

    public static <T> Iterable<T> ref(T[] array) {
        // Lets a for-each loop run over a null array as zero iterations.
        return array == null ? Collections.<T>emptyList() : Arrays.asList(array);
    }
}
