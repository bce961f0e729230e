/*
 * Turns a message into an unchecked RuntimeException and throws it at once.
 */
package unnamed;

class ThrowUtils {

    static void throwError(String errorMsg) {
        throw new RuntimeException(errorMsg);
    }
}
