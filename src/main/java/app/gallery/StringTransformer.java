/*
 * Single-method interface that maps one input string to an output string.
 */
package app.gallery;

public interface StringTransformer {

    String transform(String input);
}
