/*
 * Drains a sequence into a list in order; optimizeReadOnlyList then returns the shared empty list
 * for no elements, a singleton list for one, and the filled list otherwise.
 */
package app.sequence;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.sequences.Sequence;

public final class SequencesKt extends IteratorSequenceUtils {

	public static final <T> List<T> toList(Sequence<? extends T> sequence) {
		final ArrayList<T> destination = new ArrayList<>();
        for (Iterator<? extends T> iterator = sequence.iterator(); iterator.hasNext();) {
            destination.add(iterator.next());
        }
        return CollectionsKt.optimizeReadOnlyList(destination);
	}
}
