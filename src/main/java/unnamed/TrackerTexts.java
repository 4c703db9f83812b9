/*
 * Keeps a set of decoded texts in static fields; each field is decoded by StringUtil.decode the
 * first time its getter is called and is then returned from the cache. A null field means not yet
 * decoded, so a decode that returns null is retried on the next call. defaultText is the one value
 * decoded when the class loads rather than on demand.
 */
package unnamed;

// 字符串表类 - 缓存解码后的字符串
public final class TrackerTexts {

    // 缓存的字符串
    private static String text1;

    private static String text2;

    private static String text3;

    private static String text5;

    private static String text4;

    private static String text13;

    private static String text6;

    private static String text7;

    private static String text8;

    private static String text9;

    private static String text10;

    private static String text11;

    private static String text12;

    /**
     * Like the numbered fields, these four start as null and are filled only by their own getters.
     */
    private static String watchedSource;

    private static String roundEndText;

    private static String firstChoiceText;

    private static String secondChoiceText;

    // 类加载时解码的文本
    private static String defaultText = StringUtil.decode(new int[]{});

    // 获取(懒加载)字符串实例
    public static String getText1() {
        // 首次访问时初始化
        if (text1 == null) {
            // The null check and the assignment are not synchronized, so two threads calling at
            // once may both decode, and the later write is the one kept.
            text1 = StringUtil.decode(new int[]{});
        }
        // 返回缓存值
        return text1;
    }

    // 获取(懒加载)字符串实例
    public static String getText2() {
        // 首次访问时初始化
        if (text2 == null) {
            // A fresh array literal is built on a call only while the field is still null.
            text2 = StringUtil.decode(new int[]{});
        }
        // 返回缓存值
        return text2;
    }

    // 获取(懒加载)字符串实例
    public static String getText3() {
        // 首次访问时初始化
        if (text3 == null) {
            text3 = StringUtil.decode(new int[]{});
        }
        // 返回缓存值
        return text3;
    }

    // 获取(懒加载)字符串实例
    public static String getText4() {
        // 首次访问时初始化
        if (text4 == null) {
            // text5 is declared before text4 and text13 before text6, but each getter touches only
            // its own field, so the declaration order has no effect.
            text4 = StringUtil.decode(new int[]{});
        }
        // 返回缓存值
        return text4;
    }

    // 获取(懒加载)字符串实例
    public static String getText5() {
        // 首次访问时初始化
        if (text5 == null) {
            text5 = StringUtil.decode(new int[]{});
        }
        // 返回缓存值
        return text5;
    }

    // 获取(懒加载)字符串实例
    public static String getText13() {
        // 首次访问时初始化
        if (text13 == null) {
            text13 = StringUtil.decode(new int[]{});
        }
        // 返回缓存值
        return text13;
    }

    // 获取(懒加载)字符串实例
    public static String getText6() {
        // 首次访问时初始化
        if (text6 == null) {
            text6 = StringUtil.decode(new int[]{});
        }
        // 返回缓存值
        return text6;
    }

    // 获取(懒加载)字符串实例
    public static String getText7() {
        // 首次访问时初始化
        if (text7 == null) {
            text7 = StringUtil.decode(new int[]{});
        }
        // 返回缓存值
        return text7;
    }

    // 获取(懒加载)字符串实例
    public static String getText8() {
        // 首次访问时初始化
        if (text8 == null) {
            text8 = StringUtil.decode(new int[]{});
        }
        // 返回缓存值
        return text8;
    }

    // 获取(懒加载)字符串实例
    public static String getText9() {
        // 首次访问时初始化
        if (text9 == null) {
            // Later calls skip decoding entirely and return the same String instance.
            text9 = StringUtil.decode(new int[]{});
        }
        // 返回缓存值
        return text9;
    }

    // 获取(懒加载)字符串实例
    public static String getText10() {
        // 首次访问时初始化
        if (text10 == null) {
            text10 = StringUtil.decode(new int[]{});
        }
        // 返回缓存值
        return text10;
    }

    // 获取(懒加载)字符串实例
    public static String getText11() {
        // 首次访问时初始化
        if (text11 == null) {
            text11 = StringUtil.decode(new int[]{});
        }
        // 返回缓存值
        return text11;
    }

    // 获取(懒加载)字符串实例
    public static String getText12() {
        // 首次访问时初始化
        if (text12 == null) {
            text12 = StringUtil.decode(new int[]{});
        }
        // 返回缓存值
        return text12;
    }

    // 获取(懒加载)字符串实例
    public static String getWatchedSource() {
        // 首次访问时初始化
        if (watchedSource == null) {
            // watchedSource and the three texts below follow the same decode-once rule as the
            // numbered texts.
            watchedSource = StringUtil.decode(new int[]{});
        }
        // 返回缓存值
        return watchedSource;
    }

    // 获取(懒加载)字符串实例
    public static String getRoundEndText() {
        // 首次访问时初始化
        if (roundEndText == null) {
            roundEndText = StringUtil.decode(new int[]{});
        }
        // 返回缓存值
        return roundEndText;
    }

    // 获取(懒加载)字符串实例
    public static String getFirstChoiceText() {
        // 首次访问时初始化
        if (firstChoiceText == null) {
            // The first and second choice texts are cached separately, so asking for one does not
            // decode the other.
            firstChoiceText = StringUtil.decode(new int[]{});
        }
        // 返回缓存值
        return firstChoiceText;
    }

    // 获取(懒加载)字符串实例
    public static String getSecondChoiceText() {
        // 首次访问时初始化
        if (secondChoiceText == null) {
            // No method resets these fields, so after the first non-null decode the value stays
            // fixed for as long as the class is loaded.
            secondChoiceText = StringUtil.decode(new int[]{});
        }
        // 返回缓存值
        return secondChoiceText;
    }
}
