/*
 * Predicate that tests each object against a stored operand using a supplied Equivalence.
 */
package tv.milerio.framework.utils;

final class EquivalencePredicate extends CollectionUtils.Predicate {

    final CollectionUtils.Equivalence equivalence;

    final Object operand;

    EquivalencePredicate(CollectionUtils.Equivalence equivalence_, Object operand_) {
        equivalence = equivalence_;
        operand = operand_;
    }

    @Override
    public boolean pred(Object obj) {
        // Operand goes first and the tested object second, which matters for asymmetric
        // equivalences such as EqualsEquivalence.
        return equivalence.eq(operand, obj);
    }

}
