/*
 * Declares an empty utility class with no fields or methods.
 */
package galvivan.fzmxer.vexstore.utils;

public class RandomUtils {
}
