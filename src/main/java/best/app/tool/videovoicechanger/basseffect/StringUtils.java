/*
 * True for null, empty or whitespace-only text, because trim drops the spaces at both ends.
 */
package best.app.tool.videovoicechanger.basseffect;

public class StringUtils {

    public static boolean isEmptyString(String text) {
        return text == null || text.trim().isEmpty();
    }
}
