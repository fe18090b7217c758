/*
 * Equivalence passing both arguments, in order, straight to CollectionUtils.eq.
 */
package tv.milerio.framework.utils;

final class NullSafeEquivalence extends CollectionUtils.Equivalence {

    @Override
    public boolean eq(Object obj0, Object obj1) {
        return CollectionUtils.eq(obj0, obj1);
    }

}
