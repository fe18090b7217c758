/*
 * Predicate matching objects equal to a fixed target through the tested object's equals.
 */
package tv.milerio.framework.utils;

final class EqualsPredicate extends CollectionUtils.Predicate {

    final Object target;

    EqualsPredicate(Object target_) {
        target = target_;
    }

    @Override
    public boolean pred(Object obj) {
        // A null obj throws NullPointerException.
        return obj.equals(target);
    }

}
