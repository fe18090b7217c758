/*
 * Predicate that inverts a wrapped predicate, returning true exactly when the inner one returns
 * false.
 */
package tv.milerio.framework.utils;

final class NotPredicate extends CollectionUtils.Predicate {

    final CollectionUtils.Predicate inner;

    NotPredicate(CollectionUtils.Predicate inner_) {
        inner = inner_;
    }

    @Override
    public boolean pred(Object obj) {
        return !inner.pred(obj);
    }

}
