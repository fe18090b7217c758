/*
 * Equivalence calling obj1.equals(obj0), so a null second argument throws NullPointerException.
 */
package tv.milerio.framework.utils;

final class EqualsEquivalence extends CollectionUtils.Equivalence {

    @Override
    public boolean eq(Object obj0, Object obj1) {
        return obj1.equals(obj0);
    }

}
