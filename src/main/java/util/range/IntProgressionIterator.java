/*
 * Walks a progression one step at a time and depends on last being exactly reachable from first by
 * step.
 */
package util.range;

import kotlin.collections.IntIterator;

import java.util.NoSuchElementException;

public final class IntProgressionIterator extends IntIterator {
    public final int step;
    public final int last;
    public boolean hasNext;
    public int next;

    public IntProgressionIterator(int first, int last, int step) {
        this.step = step;
        this.last = last;
        boolean hasNext = true;
        // Empty when the first element already lies past the last one in the step's direction
        if (step > 0 ? first > last : first < last) {
            hasNext = false;
        }
        this.hasNext = hasNext;
        // When empty, next is set to last, so a call to nextInt takes the exhausted branch and
        // throws.
        this.next = hasNext ? first : last;
    }

    @Override // kotlin.collections.IntIterator
    public int nextInt() {
        int value = this.next;
        // Stopping at last instead of stepping past it avoids adding beyond the int bounds; first
        // 1, last 7, step 3 yields 1, 4, 7.
        if (value == this.last) {
            if (this.hasNext) {
                this.hasNext = false;
            } else {
                throw new NoSuchElementException();
            }
        } else {
            this.next = this.step + value;
        }
        return value;
    }

    @Override // java.util.Iterator
    public boolean hasNext() {
        return this.hasNext;
    }
}
