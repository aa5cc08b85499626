// Stand-in for the Alibaba MTOP SDK (mtopsdk): string helpers.
package mtopsdk.common.util;

public class StringUtils {

    /**
     * True when the text holds a character other than whitespace.
     */
    public static boolean isNotBlank(String text) {
        return text != null && text.trim().length() > 0;
    }
}
