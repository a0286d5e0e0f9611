package base;

/**
 * Common base of the sequence helper classes (app.sequence.IteratorSequenceUtils, SequencesKt).
 */
public class SequenceUtilsBase {
}
