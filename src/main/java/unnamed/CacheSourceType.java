package unnamed;

/**
 * Constant order fixes ordinal() and compareTo results.
 */
public enum CacheSourceType {
    SOURCE, TRANSFORMED, NONE
}
