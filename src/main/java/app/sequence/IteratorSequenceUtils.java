/*
 * Turns an iterator into a Kotlin sequence that hands out that same iterator, then wraps it in
 * ConstrainedOnceSequence so a second iteration throws instead of silently yielding nothing.
 */
package app.sequence;

import base.SequenceUtilsBase;

import java.util.Iterator;

import kotlin.sequences.ConstrainedOnceSequence;
import kotlin.sequences.Sequence;

public class IteratorSequenceUtils extends SequenceUtilsBase {

	public static final <T> Sequence<T> asSequence(final Iterator<? extends T> iterator) {
		Sequence<T> sequence = new Sequence<T>() {
			@Override
			public Iterator<T> iterator() { return (Iterator<T>)iterator; }
		};
		// wrap the sequence unless it is already wrapped
		return !(sequence instanceof ConstrainedOnceSequence) ? new ConstrainedOnceSequence<>(sequence) : sequence;
	}
}
