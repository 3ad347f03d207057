/*
 * Turns failures into values: parseAdType("14") gives 14 and null also gives -1, while
 * isClassAvailable reports false for any Throwable raised by loading.
 */
package app.ads.models.util;

/**
 * 广告工具类
 */
public final class AdUtils {
    /**
     * 解析广告类型，不是数字时返回-1
     */
    public static int parseAdType(String type) {
        try {
            return Integer.parseInt(type);
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    public static boolean isClassAvailable(String className) {
        try {
            Class.forName(className);
            return true;
        } catch (Throwable e) {
            return false;
        }
    }
}
