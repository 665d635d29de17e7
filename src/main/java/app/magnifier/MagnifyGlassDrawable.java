/*
 * Draws a circular, magnified patch of a source bitmap onto a canvas. Callers set the source
 * bitmap, touch point, source offset, rotation, scale and an outer transform matrix. On each draw,
 * renderMagnified rebuilds the patch in an offscreen buffer: it paints a white circle, draws the
 * rotated and scaled source through a SRC_IN paint so only pixels inside the circle remain, then
 * strokes a border. drawMagnifier places the finished buffer in a top corner of the target canvas
 * under the transform and can add a crosshair. After release the buffer is gone, and draw does
 * nothing.
 */
package app.magnifier;

import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Xfermode;
import android.graphics.drawable.Drawable;

import platform.DisplayUtils;
import logging.Log2;

public class MagnifyGlassDrawable extends Drawable {

	/**
	 * The buffer is a square of this many pixels, a fifth of what DisplayUtils.getScreenSize
	 * returns; for 1080 that gives 216.
	 */
	private final int size = DisplayUtils.getScreenSize() / 5;

	/**
	 * size / 2 is integer division done before widening to float, so an odd size such as 215 gives
	 * 107.0.
	 */
	private final float radius = size / 2;
	private final Paint paint = new Paint();
	private final Paint maskPaint;
	private final Paint borderPaint;
	private Bitmap sourceBitmap;
	
	private Bitmap buffer;
	private final Canvas bufferCanvas;
	private final Paint xferPaint;

	private int offset;
	private int rotation;
	private float scale;

	private boolean alignRight;

	private float touchX;
	private float touchY;

	private float offsetX;
	private float offsetY;
	private boolean showCrosshair;

	private Matrix transform;
	
	public MagnifyGlassDrawable () {
		paint.setAntiAlias(true);
		maskPaint = new Paint();
		maskPaint.setAntiAlias(true);
		maskPaint.setStrokeWidth(1);
		maskPaint.setColor(0xFFFFFFFF);
		maskPaint.setStyle(Style.FILL);

		this.borderPaint = new Paint();
		this.borderPaint.setAntiAlias(false);
		this.borderPaint.setColor(0xFF000000);
		this.borderPaint.setStyle(Style.STROKE);

		xferPaint = new Paint();
		xferPaint.setAntiAlias(true);
		xferPaint.setDither(true);
		// SRC_IN keeps the source image only inside the circle already drawn into the buffer
		Xfermode xfer = new PorterDuffXfermode(PorterDuff.Mode.SRC_IN);
		xferPaint.setXfermode(xfer );

		// The buffer is allocated once here and reused on every frame. ARGB_8888 keeps an alpha
		// channel, so the area outside the circle can stay transparent.
		buffer = Bitmap.createBitmap(size, size, Config.ARGB_8888);
		bufferCanvas = new Canvas(buffer);
	}
	
	/**
	 * Returns null once release has dropped the buffer. Otherwise it returns the same shared
	 * buffer each time, overwritten on every call.
	 */
	private Bitmap renderMagnified(Bitmap bm) {
		if (buffer == null) return null;
		// Clearing to transparent matters because SRC_IN keeps source pixels only where the
		// destination already has alpha. Without it, the previous frame would show through.
		buffer.eraseColor(0);

		bufferCanvas.drawCircle(radius, radius, radius, maskPaint);

		Matrix rotateMatrix = new Matrix();
		// Rotation and then scale both pivot on the buffer centre, so the point under the touch
		// stays in the middle of the lens.
		rotateMatrix.setRotate(rotation, radius, radius);
		rotateMatrix.postScale(scale, scale, radius, radius);

		// Converts the touch point into source-bitmap coordinates. Example: touch (300, 500),
		// offset (100, 200) gives (200, 300). With radius 108 the bitmap is drawn at (-92, -192),
		// which puts source point (200, 300) at the buffer centre (108, 108).
		float tX = touchX - offsetX;
		float tY = touchY - offsetY;

		bufferCanvas.save();
		bufferCanvas.concat(rotateMatrix);
		bufferCanvas.drawBitmap(bm, -(tX - radius), -(tY - radius), xferPaint);
		// Restoring before the border is stroked keeps the border from being rotated or scaled.
		bufferCanvas.restore();

		bufferCanvas.drawCircle(radius, radius, radius, borderPaint);

		return buffer;
	}

	private void drawMagnifier(Canvas canvas, float x, float y, Bitmap bitmap) {
		canvas.save();
		canvas.concat(transform);
		canvas.drawBitmap(bitmap, x, y, null);

		if (showCrosshair) {
			// The crosshair is centred on the placed bitmap. Each arm reaches size / 10 to either
			// side, 21.6 px for size 216.
			float centerX = x + bitmap.getWidth() / 2f;
			float centerY = y + bitmap.getHeight() / 2f;

			final float lineLength = (size / 10f);
			canvas.drawLine(centerX, centerY - lineLength, centerX, centerY + lineLength,
					borderPaint);
			canvas.drawLine(centerX - lineLength, centerY, centerX + lineLength, centerY,
					borderPaint);
		}

		canvas.restore();
	}

	public void setTouchPosition(float x, float y) {
		touchX = x;
		touchY = y;
	}

	public void release() {
		if (buffer != null) {
			buffer.recycle();
			buffer = null;
		}
	}

	@Override
	public void draw(Canvas canvas) {
		Bitmap bitmap = renderMagnified(sourceBitmap);
		if (bitmap == null) return;

		int left = offset;
		if (alignRight) {
			// With alignRight, the bitmap's right edge sits offset pixels in from the canvas's
			// right edge. For a canvas 1080 wide, offset 0 and a 216 bitmap, left is 864.
			left = canvas.getWidth() - offset - bitmap.getWidth();
		}
		drawMagnifier(canvas, left, offset, bitmap);
	}

	@Override
	public int getOpacity() {
		// Translucent, because the square corners outside the circle are transparent.
		return PixelFormat.TRANSLUCENT;
	}

	@Override
	public void setAlpha(int alpha) {

	}

	@Override
	public void setColorFilter(ColorFilter colorFilter) {

	}

	public void setShowCrosshair(boolean b) {
		showCrosshair = b;
	}

	public void setBorderWidth(int width) {
		borderPaint.setStrokeWidth(width);
	}

	public void setTransform(Matrix m) {
		transform = m;
	}

	public void setSourceBitmap(Bitmap bitmap) {
		this.sourceBitmap = bitmap;
	}

	/**
	 * Position of the source bitmap's origin in touch coordinates. renderMagnified subtracts it
	 * from the touch point.
	 */
	public void setOffset(int x, int y) {
		offsetX = x;
		offsetY = y;
	}

	public void setRotation(int value) {
		rotation = value;
	}

	public void setAlignRight(boolean b) {
		alignRight = b;
	}

	public void setScale(float value) {
		Log2.log("MagnifyGlassDrawable", "setScale: scale=%f", value);
		scale = value;
	}
}
