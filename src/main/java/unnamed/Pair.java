/*
 * Immutable two-value holder whose equality and hash cover both elements, with null allowed in
 * either slot.
 */
package unnamed;

/**
 * A simple pair.
 *
 * @param <A> The type of the first element.
 * @param <B> The type of the second element.
 */
public final class Pair<A, B> {
    public final A first;
    public final B second;

    public Pair(A first, B second) {
        this.first = first;
        this.second = second;
    }

    public static <A, B> Pair<A, B> of(A a, B b) {
        return new Pair<>(a, b);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }

        if (o == null) {
            return false;
        }

        // The exact class is required, so an object of another class never equals a Pair even if
        // it holds the same values.
        if (Pair.class != o.getClass()) {
            return false;
        }

        Pair<?, ?> other = (Pair<?, ?>) o;

        // Two nulls count as equal; a null against a non-null does not.
        if (first == null) {
            if (other.first != null) {
                return false;
            }
        } else if (!first.equals(other.first)) {
            return false;
        }

        if (second == null) {
            if (other.second != null) {
                return false;
            }
        } else if (!second.equals(other.second)) {
            return false;
        }

        return true;
    }

    public A getFirst() {
        return first;
    }

    @Override
    public int hashCode() {
        // Both elements feed the hash. With both null the result is 31 * (31 * 1 + 0) + 0 = 961.
        final int prime = 31;
        int result = 1;
        result = prime * result + ((first == null) ? 0 : first.hashCode());
        result = prime * result + ((second == null) ? 0 : second.hashCode());
        return result;
    }
}
