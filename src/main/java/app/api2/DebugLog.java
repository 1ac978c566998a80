/*
 * Offers a static log(tag, message) method with an empty body, so calls to it produce no output.
 */
package app.api2;

public class DebugLog {
    public static void log(String tag, String str) {
    }
}
