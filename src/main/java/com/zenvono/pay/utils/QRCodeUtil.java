/*
 * Renders text into QR code bitmaps with ZXing, and can stamp such a code onto another image and
 * save the result as a JPEG file. Every public bitmap overload delegates to the ten-argument
 * createQRCodeBitmap. That method encodes the text into a bit matrix, maps each module to a color
 * or a background pixel, and passes the result to addLogo when a logo is given. getFileStream
 * builds a 250-pixel code, merges it into a base image through ImageUtil, and writes the result
 * into the app image cache.
 */
package com.zenvono.pay.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.text.TextUtils;

import com.zenvono.pay.ZenvoNoPaySDK;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Hashtable;

/**
 * 二维码工具类
 */
public class QRCodeUtil {

    /**
     * 生成一张简单的二维码
     *
     * @param content 二维码内容
     * @param widthAndHeight 二维码宽高
     * @return
     */
    public static Bitmap createQRCodeBitmap(String content, int widthAndHeight) {
        // Unlike the other short overloads, this one asks for a zero margin instead of 4, with
        // black on white, high error correction and UTF-8 text.
        return createQRCodeBitmap(content, widthAndHeight, "UTF-8", "H", "0", Color.BLACK, Color.WHITE, null,
                null, 0);
    }
    
    
    /**
     * 将二维码合成到图片中并保存为文件
     *
     * @param context 上下文
     * @param compressImage 底图
     * @param url 二维码内容
     * @return
     */
    public static File getFileStream(Context context,Bitmap compressImage,String url){
    	// The code is always rendered at 250 pixels square before ImageUtil merges it into the
    	// base image.
    	Bitmap qrCodeBitmap = QRCodeUtil.createQRCodeBitmap(url, 250);
    	//合成图片
    	compressImage = ImageUtil.createWaterMaskInQucode(context, compressImage,qrCodeBitmap,50);
		String fileName ="QRCode.jpg";//文件名称
		File file = null;
			try {
				// The file name is fixed, so each call overwrites the previous QRCode.jpg in the
				// cache directory, and the JPEG is written at quality 50.
				file = new File(FileManager.appImageCache, fileName);
				FileOutputStream fileOutputStream = new FileOutputStream(file);
				compressImage.compress(Bitmap.CompressFormat.JPEG, 50,
						fileOutputStream);
				fileOutputStream.flush();//强制性把缓冲区的数据全部的推送到输出流之中
				fileOutputStream.close();
			} catch (Exception e) {
				// On any failure, including opening or writing the file, the user sees the SDK's
				// qrcode_error text and the method returns null.
				e.printStackTrace();
				ToastUtil.toastShort(context, ZenvoNoPaySDK
						.getString("qrcode_error"));
				file = null;
			}
		return file;
    }

    /**
     * 生成一张简单的二维码
     *
     * @param content 二维码内容
     * @param widthAndHeight 二维码宽高
     * @param onColor 二维码黑块颜色
     * @param offColor 二维码白块颜色
     * @return
     */
    public static Bitmap createQRCodeBitmap(String content, int widthAndHeight, int onColor, int offColor) {
        return createQRCodeBitmap(content, widthAndHeight, "UTF-8", "H", "4", onColor, offColor, null, null, 0);
    }

    /**
     * 生成一张带logo的二维码
     *
     * @param content 二维码内容
     * @param widthAndHeight 二维码宽高
     * @param portrait logo图片
     * @param logoPercent logo比率(0-1)
     * @return
     */
    public static Bitmap createQRCodeBitmap(String content, int widthAndHeight, Bitmap portrait, float logoPercent) {
        return createQRCodeBitmap(content, widthAndHeight, "UTF-8", "H", "4", Color.BLACK, Color.WHITE, null,
                portrait, logoPercent);
    }

    /**
     * 生成一张二维码(带背景图)
     *
     * @param content 二维码内容
     * @param widthAndHeight 二维码宽高
     * @param background 背景图片
     * @return
     */
    public static Bitmap createQRCodeBitmap(String content, int widthAndHeight, Bitmap background) {
        return createQRCodeBitmap(content, widthAndHeight, "UTF-8", "H", "4", Color.BLACK, Color.WHITE, background, null, 0);
    }

    /**
     * 生成一张二维码
     *
     * @param content 二维码内容
     * @param widthAndHeight 二维码宽高
     * @param character_set 编码
     * @param error_correction 错误等级(L = ~7%, M = ~15%, Q = ~25%, H = ~30%)
     * @param margin 空白边距
     * @param onColor 二维码黑块颜色
     * @param offColor 二维码白块颜色
     * @param background 背景图
     * @param portrait logo图片
     * @param logoPercent logo比率(0-1)
     * @return
     */
    public static Bitmap createQRCodeBitmap(
            String content,
            int widthAndHeight,
            String character_set,
            String error_correction,
            String margin,
            int onColor, int offColor,
            Bitmap background, Bitmap portrait, float logoPercent) {
        // 1.参数合法性判断
        if (TextUtils.isEmpty(content)) {
            // Empty or null content and a non-positive size return null before any encoding, so
            // callers must handle a null bitmap.
            return null;
        }
        if (widthAndHeight <= 0) {
            return null;
        }

        try {
            // 2.设置二维码相关配置,生成BitMatrix(位矩阵)对象
            Hashtable<EncodeHintType, String> hst = new Hashtable<>();
            // Only non-empty settings become hints, so a null or empty charset, level or margin is
            // left out and ZXing's own default applies.
            if (!TextUtils.isEmpty(character_set)) {
                hst.put(EncodeHintType.CHARACTER_SET, character_set); // 字符转码格式支持中文
            }
            if (!TextUtils.isEmpty(error_correction)) {
                hst.put(EncodeHintType.ERROR_CORRECTION, error_correction); // 容错级别
            }
            if (!TextUtils.isEmpty(margin)) {
                hst.put(EncodeHintType.MARGIN, margin); // 设置空白边距的宽度
            }
            BitMatrix matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, widthAndHeight, widthAndHeight, hst);

            // 3.创建像素数组,并根据BitMatrix(位矩阵)对象为数组元素赋颜色值
            Bitmap backBitmap = background;
            if (background != null)
                backBitmap = Bitmap.createScaledBitmap(background, widthAndHeight, widthAndHeight, false);

            // Pixels are stored row by row at index y * widthAndHeight + x, so a size of 250 gives
            // 62,500 entries. Dark modules take the background pixel at the same spot when there
            // is a background, and onColor otherwise. Light modules always take offColor.
            int[] pixel = new int[widthAndHeight * widthAndHeight];
            for (int y = 0; y < widthAndHeight; y++) {
                for (int x = 0; x < widthAndHeight; x++) {
                    if (matrix.get(x, y)) { // 记录黑块信息
                        if (backBitmap != null) {
                            pixel[y * widthAndHeight + x] = backBitmap.getPixel(x, y);
                        } else {
                            pixel[y * widthAndHeight + x] = onColor;
                        }
                    } else {
                        pixel[y * widthAndHeight + x] = offColor;
                    }
                }
            }

            // 4.创建Bitmap对象,根据像素数组设置Bitmap每个像素点的颜色值,并返回Bitmap对象
            Bitmap bitmap = Bitmap.createBitmap(widthAndHeight, widthAndHeight, Bitmap.Config.ARGB_8888);
            bitmap.setPixels(pixel, 0, widthAndHeight, 0, 0, widthAndHeight, widthAndHeight);
            if (portrait != null) {
                bitmap = addLogo(bitmap, portrait, logoPercent);
            }
            return bitmap;
        } catch (WriterException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 在二维码中间添加Logo图案
     *
     * @param src 源图
     * @param logo 标志图
     * @param logoPercent 缩放比例(0-1)
     * @return
     */
    private static Bitmap addLogo(Bitmap src, Bitmap logo, float logoPercent) {
        if (src == null) {
            return null;
        }
        if (logo == null) {
            return src;
        }

        // A ratio outside 0 to 1 falls back to 0.2, so the logo then spans a fifth of each side.
        if (logoPercent < 0 || logoPercent > 1)
            logoPercent = 0.2f;

        // 获取图片的宽高
        int srcWidth = src.getWidth();
        int srcHeight = src.getHeight();
        int logoWidth = logo.getWidth();
        int logoHeight = logo.getHeight();

        // 创建一个空白的bitmap,用于绘制图形,宽高和src一致
        Bitmap bitmap = Bitmap.createBitmap(srcWidth, srcHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);

        // 在画布 0，0坐标上开始绘制原始图片
        canvas.drawBitmap(src, 0, 0, null);

        // 在画布上绘制Logo
        canvas.scale(srcWidth * logoPercent / logoWidth, srcHeight * logoPercent / logoHeight, srcWidth / 2, srcHeight / 2);
        canvas.drawBitmap(logo, srcWidth / 2 - logoWidth / 2, srcHeight / 2 - logoHeight / 2, null);

        return bitmap;
    }

}
