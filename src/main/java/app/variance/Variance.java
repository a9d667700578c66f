/*
 * Three variance constants, declared with ordinals 0, 1 and 2.
 */
package app.variance;

public enum Variance {

    INVARIANT, IN, OUT;
}
