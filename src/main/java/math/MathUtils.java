/*
 * One integer helper; a zero divisor makes Math.floorMod throw ArithmeticException.
 */
package math;

public final class MathUtils {

    /**
     * Floor modulo for a positive divisor: the result is always in 0 until b, e.g. mod(-1, 3) is 2.
     */
    public static int mod(int a, int b) {
        return Math.floorMod(a, b);
    }
}
