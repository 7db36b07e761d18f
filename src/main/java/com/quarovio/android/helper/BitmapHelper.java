/*
 * Turns Base64 image text into a bitmap and can give a bitmap rounded corners by masking it.
 */
package com.quarovio.android.helper;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.Base64;

/**
 * Bitmap helpers for images that come from the server as Base64 text (the company logo).
 */
public class BitmapHelper {

    /**
     * Decodes a Base64 image; null when the text is empty or not an image.
     */
    public static Bitmap getImageFromStr(String base64) {
        if (base64 == null || base64.isEmpty()) {
            return null;
        }
        try {
            // Base64.decode throws IllegalArgumentException on malformed text, caught below; bytes
            // that are not an image make decodeByteArray return null.
            byte[] bytes = Base64.decode(base64, Base64.DEFAULT);
            return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    /**
     * A copy of the bitmap with corners rounded by an eighth of its shorter side.
     */
    public static Bitmap getRoundedCornerBitmap(Bitmap bitmap) {
        // The source bitmap is not changed; ARGB_8888 gives the output an alpha channel, so the
        // cut corners are transparent.
        Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        RectF rect = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
        // A 200×120 bitmap gets a radius of 120 / 8 = 15 pixels.
        float radius = Math.min(bitmap.getWidth(), bitmap.getHeight()) / 8f;
        canvas.drawRoundRect(rect, radius, radius, paint);
        // The rounded rectangle drawn first is the mask: SRC_IN keeps bitmap pixels only where
        // that shape is already opaque.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, 0, 0, paint);
        return output;
    }
}
