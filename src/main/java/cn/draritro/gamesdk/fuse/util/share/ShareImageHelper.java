/*
 * Renders share text onto a fixed 720×1280 white bitmap and writes bitmaps to the cache directory
 * as PNG files. buildImage fills the template from a ShareInfo and prefers shareLink over
 * shareUrl. drawTemplate and saveImage are also called on their own by ShareData.launch and by the
 * wechat helper.
 */
package cn.draritro.gamesdk.fuse.util.share;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;

import cn.draritro.gamesdk.fuse.entity.ShareInfo;

import java.io.File;
import java.io.FileOutputStream;

/**
 * 按模板合成分享图。模板为文本，{name} 换成分享名称，{url} 换成分享链接，逐行绘制在白底图片上
 */
public class ShareImageHelper {

    private static final int WIDTH = 720;
    private static final int HEIGHT = 1280;
    private static final int PADDING = 48;

    public static Bitmap buildImage(Context context, ShareInfo info) {
        return drawTemplate(info.imageSource, info.shareName, TextUtils.isEmpty(info.shareLink) ? info.shareUrl : info.shareLink);
    }

    public static Bitmap drawTemplate(String template, String name, String url) {
        // A null name or url becomes an empty string. Every occurrence of each placeholder is
        // replaced.
        String text = template.replace("{name}", name == null ? "" : name).replace("{url}", url == null ? "" : url);
        Bitmap bitmap = Bitmap.createBitmap(WIDTH, HEIGHT, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        TextPaint paint = new TextPaint(TextPaint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.BLACK);
        paint.setTextSize(40);
        // Text wraps at 720 − 2×48 = 624 px, centered, with 1.2 line spacing and black 40 px text.
        StaticLayout layout = new StaticLayout(text, paint, WIDTH - 2 * PADDING, Layout.Alignment.ALIGN_CENTER, 1.2f, 0f, false);
        // Centers the block vertically. A layout 300 px tall starts at (1280 − 300) / 2 = 490. Any
        // layout taller than 1184 px is held at the 48 px top padding.
        canvas.translate(PADDING, Math.max(PADDING, (HEIGHT - layout.getHeight()) / 2));
        layout.draw(canvas);
        return bitmap;
    }

    /**
     * 保存为缓存目录下的 PNG，返回文件路径，失败返回 null
     */
    public static String saveImage(Context context, Bitmap bitmap) {
        // The timestamp in the name gives a new file on each call; nothing here deletes older
        // files.
        File file = new File(context.getCacheDir(), "kkk_share_" + System.currentTimeMillis() + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            return file.getAbsolutePath();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
