/*
 * Equivalence that defers every comparison to CollectionUtils.eq, keeping argument order.
 */
package tv.milerio.framework.utils;

final class DelegatingEquivalence extends CollectionUtils.Equivalence {

    @Override
    public boolean eq(Object object0, Object object1) {
        return CollectionUtils.eq(object0, object1);
    }

}
