/*
 * Combines a QR code with an image.
 */
package com.zenvono.pay.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;

/**
 * 图片合成
 */
public class ImageUtil {

	/**
	 * 把二维码画在图片右下角，距边缘 margin dp；没有图片时只返回二维码
	 */
	public static Bitmap createWaterMaskInQucode(Context context, Bitmap image, Bitmap qrCode, int margin) {
		if (image == null || qrCode == null) {
			// If one bitmap is missing, the other is returned unchanged, or null if both are
			// missing.
			return image == null ? qrCode : image;
		}
		// Drawing goes onto a mutable copy, which leaves the caller's image untouched.
		Bitmap result = image.copy(Bitmap.Config.ARGB_8888, true);
		int px = SizeUtil.dip2px(context, margin);
		Canvas canvas = new Canvas(result);
		// A 500x500 image, a 100x100 code and a margin of 10 at density 2 (20 px) put the code's
		// top-left corner at (380, 380).
		canvas.drawBitmap(qrCode, result.getWidth() - qrCode.getWidth() - px,
				result.getHeight() - qrCode.getHeight() - px, null);
		return result;
	}
}
