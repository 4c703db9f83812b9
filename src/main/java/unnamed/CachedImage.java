/*
 * Holds one image with its width and height and the second it was last used; a lastUsed of -1
 * marks an entry whose image has not arrived yet.
 */
package unnamed;

import javax.microedition.lcdui.Image;

// 缓存图像类 - 按编号按需取得的图像，记下上次使用的时间
public final class CachedImage {

    // 帧图像
    public Image image;

    // 图像宽度
    public short width;

    // 图像高度
    public short height;

    // 上次使用的时间（秒）；图像未到时为-1
    public int lastUsed;

    // 默认构造函数
    public CachedImage() {
        this.lastUsed = -1;
    }

    // 构造函数 - 从图像初始化，索引置为0
    public CachedImage(Image img) {
        this.image = img;
        // Zero rather than -1, so an entry built from an image counts as present.
        this.lastUsed = 0;
        this.width = (short) img.getWidth();
        this.height = (short) img.getHeight();
    }
}
