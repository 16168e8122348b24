/*
 * Declares three constants, SOURCE, TRANSFORMED and NONE, with no fields or behavior.
 */
package unnamed;

public enum EncodeStrategy {
    SOURCE, TRANSFORMED, NONE
}
