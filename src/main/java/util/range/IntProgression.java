/*
 * Arithmetic int sequence from start toward end with a non-zero step; the end is normalised to the
 * last value actually reached, so iteration can stop by equality.
 */
package util.range;

import math.MathUtils;

import java.util.Iterator;

public class IntProgression implements Iterable<Integer> {
    public final int start;
    public final int last;
    public final int step;

    @Override
    public Iterator iterator() {
        return new IntProgressionIterator(start, last, step);
    }

    public IntProgression(int start, int end, int step) {
        if (step == 0) {
            throw new IllegalArgumentException("Step must be non-zero.");
        } else if (step != Integer.MIN_VALUE) {
            this.start = start;
            if (step > 0) {
                if (start < end) {
                    // Pulls end back to the last reachable value: start 0, end 10, step 3 gives 10
                    // minus 1, so last is 9.
                    end -= MathUtils.mod(MathUtils.mod(end, step) - MathUtils.mod(start, step), step);
                }
            } else if (step >= 0) {
                throw new IllegalArgumentException("Step is zero.");
            } else if (start > end) {
                int negatedStep = -step;
                // Descending steps move end up instead: start 10, end 0, step -3 adds 1, so last
                // is 1.
                end += MathUtils.mod(MathUtils.mod(start, negatedStep) - MathUtils.mod(end, negatedStep), negatedStep);
            }
            this.last = end;
            this.step = step;
        } else {
            throw new IllegalArgumentException("Step must be greater than Int.MIN_VALUE to avoid overflow on negation.");
        }
    }
}
