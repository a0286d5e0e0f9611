/*
 * Step-1 progression with inclusive bounds, in which every range whose start exceeds its last
 * counts as the same empty value.
 */
package util.range;

public final class IntRange extends IntProgression {
    static {
        new IntRange(1, 0);
    }

    @Override
    public boolean equals(Object obj) {
        if (obj instanceof IntRange) {
            IntRange other = (IntRange) obj;
            // Any two empty ranges are equal whatever their bounds, which is why hashCode returns
            // -1 for each of them.
            return isEmpty() && other.isEmpty()
                    || this.start == other.start && this.last == other.last;
        }
        return false;
    }

    @Override
    public int hashCode() {
        if (isEmpty()) {
            return -1;
        }
        return (this.start * 31) + this.last;
    }

    public boolean isEmpty() {
        return this.start > this.last;
    }

    @Override
    public String toString() {
        return this.start + ".." + this.last;
    }

    public IntRange(int start, int end) {
        super(start, end, 1);
    }

    public boolean contains(int value) {
        return this.start <= value && value <= this.last;
    }
}
