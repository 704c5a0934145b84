/*
 * Wraps an Android Canvas with drawing helpers that take positions in a 240-unit logical space and
 * double them into the 480-unit reference space on the canvas. A caller must assign canvas before
 * drawing, as GameUtils.fadeScreen does with lockCanvas, and scale it so 480 units span scaleBase
 * pixels. Text, rectangles and lines share textPaint, so a colour or style set by one call stays
 * for the next. strokeRect, drawLine and drawSmallString put back what they change, but fillRect
 * leaves the style at FILL. Bitmaps go through bitmapPaint or filteredPaint.
 */
package jp.selrezo.dboukenlite;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import java.io.UnsupportedEncodingException;

/*
 * The GameGraphics class has methods for drawing text, images, rectangles,
 * lines, etc. Drawing is done on a Canvas that is obtained from the
 * SurfaceHolder and assigned to the canvas field before rendering.
 */

public class GameGraphics {

	/**
	 * The canvas is scaled by scaleBase / 480, so with scaleBase 1080 the factor is 2.25 and
	 * logical x 240 becomes 480 and then 1080 pixels.
	 */
	public static final float REF_WIDTH = 480;
	public static final float REF_HEIGHT = 480;

    /*
     * Anchor flags for drawing text and images.
     */

    public static final int ALIGN_LEFT = 0;
    /**
     * Methods test ALIGN_CENTER and ALIGN_SCALED with a bitwise AND, so flags can be combined;
     * ALIGN_LEFT sets no bit and gives the plain left placement.
     */
    public static final int ALIGN_TOP = 1;
    public static final int ALIGN_CENTER = 2;
    public static final int ALIGN_SCALED = 8;

    public static final int FLIP_X = 2;
    public static final int FLIP_Y = 2;

    /**
     * Static, so every instance shares it; the paint size is fontSize * 2 canvas units, which is
     * fontSize logical units, and drawString also uses it for baseline and centring.
     */
    public static int fontSize = 12;

    /**
     * Must be set before any draw call; while it is null, every drawing method would throw
     * NullPointerException.
     */
    public Canvas canvas = null;

    private int offsetX = 0, offsetY = 0;

    /**
     * Only ALIGN_SCALED text uses density.
     */
    public float density;
    public float screenSize;
    public float scaleBase;

    /*
     * Paint objects for text and shapes, plain bitmaps, and filtered bitmaps.
     */

    public Paint textPaint;
    public Paint bitmapPaint;
    public Paint filteredPaint;

    /*
     * Constructor reads the display metrics and creates and configures the Paint objects.
     */

    public GameGraphics(DBoukenLA activity) {
    	WindowManager wm = activity.getWindowManager();
        DisplayMetrics metrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(metrics);
        density = metrics.density;

		// A screenDirection of 0 takes the display height and any other value the width; both
		// fields get the same number.
		if (activity.screenDirection == 0) {
			screenSize = wm.getDefaultDisplay().getHeight();
			scaleBase = screenSize;
		} else {
			screenSize = wm.getDefaultDisplay().getWidth();
			scaleBase = screenSize;
		}

        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setTypeface(Typeface.MONOSPACE);
        // Twice fontSize because text is drawn in the doubled coordinate space: 12 gives 24.
        textPaint.setTextSize(fontSize * 2);
        textPaint.setTextAlign(Paint.Align.LEFT);
        // This is the default style that strokeRect and drawLine restore after switching to
        // STROKE.
        textPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        bitmapPaint = new Paint();
        filteredPaint = new Paint();
        filteredPaint.setFilterBitmap(true);
    }

    /*
     * Set the color of the text and shape Paint.
     */

    public void setColor(int r, int g, int b) {
        // Alpha 255 replaces any transparency left by setColorAlpha.
        textPaint.setColor(Color.argb(255, r, g, b));
    }

    /*
     * Set the color of the text and shape Paint (including transparency).
     */

    public void setColorAlpha(int r, int g, int b, int a) {
        textPaint.setColor(Color.argb(a, r, g, b));
    }

    /*
     * Draw a filled rectangle.
     */

    public void fillRect(int x, int y, int w, int h) {
        // The FILL style stays set after this call, so text drawn next uses FILL until strokeRect
        // or drawLine resets it.
        textPaint.setStyle(Paint.Style.FILL);
        // With no offset, x 10, y 20, w 30 and h 5 give the canvas rectangle 20,40 to 80,50.
        canvas.drawRect(new Rect((offsetX + x) * 2, (offsetY + y) * 2, (offsetX + x + w) * 2, (offsetY + y + h) * 2), textPaint);
    }

    /*
     * Draw an image.
     */

    public void drawImage(Bitmap img, int x, int y, int anc) {
        // A null bitmap is skipped without drawing.
        if (img != null) {
            int w = img.getWidth();
            int h = img.getHeight();
            int yd = (offsetY + y) * 2;
            Rect src = new Rect(0, 0, w, h);
            // Each bitmap pixel covers one logical unit, so the bitmap appears at twice its size.
            // Centring subtracts half the width by integer division: width 33 moves it left 16
            // units.
            if ((anc & ALIGN_CENTER) != 0) {
                int xd = (offsetX + x - img.getWidth() / 2) * 2;
                Rect dst = new Rect(xd, yd, w * 2 + xd, h * 2 + yd);
                canvas.drawBitmap(img, src, dst, bitmapPaint);
            } else {
                int xd = (offsetX + x) * 2;
                Rect dst = new Rect(xd, yd, w * 2 + xd, h * 2 + yd);
                canvas.drawBitmap(img, src, dst, bitmapPaint);
            }
        }
    }

    /*
     * Draw a cropped image.
     */

    public void drawImageRegion(Bitmap img, int xDest, int yDest, int xSrc, int ySrc, int w, int h, int mode) {
        if (img != null) {
            Rect r1 = new Rect();
            Rect r2 = new Rect();
            r1.left = xSrc;
            r1.top = ySrc;
            r1.right = r1.left + w;
            r1.bottom = r1.top + h;
            // Source edges are bitmap pixels and are not doubled. The destination is doubled and
            // the offset is added after doubling: xDest 5 gives a left edge of 10 and a right edge
            // of 10 + 2w.
            r2.left = offsetX + xDest * 2;
            r2.top = offsetY + yDest * 2;
            r2.right = r2.left + w * 2;
            r2.bottom = r2.top + h * 2;
            canvas.drawBitmap(img, r1, r2, bitmapPaint);
        }
    }
    
    /*
     * Draw an image mirrored horizontally.
     */

    public void drawImageFlipped(Bitmap img, int xSrc, int ySrc, int w, int h, int mode, int xDest, int yDest, int anc) {
        if (img != null) {
            int xd;

            // scale(-1, 1) mirrors about x = 0, so destination x values are negated; save and
            // restore keep the mirror to this one draw.
            canvas.save();
            canvas.scale(-1f, 1f);
            int yd = (offsetY + yDest) * 2;
            Rect src = new Rect(xSrc, ySrc, xSrc + w, ySrc + h);
            if ((anc & ALIGN_CENTER) != 0) {
                // The centred case draws at -(x + w/2)*2 to -(x - w/2)*2, which the mirror turns
                // into (x - w/2)*2 to (x + w/2)*2.
                xd = -(offsetX + xDest + w / 2) * 2;
                Rect dst = new Rect(xd, yd, w * 2 + xd, h * 2 + yd);
                canvas.drawBitmap(img, src, dst, bitmapPaint);
            } else {
                // For x 10 and w 16 the rectangle runs from -52 to -20, which the mirror shows at
                // 20 to 52, the span an unflipped image would take.
                xd = -(offsetX + xDest + w) * 2;
                Rect dst = new Rect(xd, yd, w * 2 + xd, h * 2 + yd);
                canvas.drawBitmap(img, src, dst, bitmapPaint);
            }
            canvas.restore();
        }
    }

    /*
     * Draw an image using a filtered Paint object (for smooth scaling).
     */

    public void drawImageFiltered(Bitmap img, int x, int y, int anc) {
        if (img != null) {
            // Only the position is doubled. The bitmap is drawn at its own size, and the filtered
            // paint smooths it under the canvas scale.
            if ((anc & ALIGN_CENTER) != 0)
                canvas.drawBitmap(img, (offsetX + x - img.getWidth() / 2) * 2, (offsetY + y) * 2, filteredPaint);
            else
                canvas.drawBitmap(img, (offsetX + x) * 2, (offsetY + y) * 2, filteredPaint);
        }
    }

    /*
     * Draw a cropped image using a filtered Paint object (for smooth scaling).
     */

    public void drawImageRegionFiltered(Bitmap img, int xDest, int yDest, int xSrc, int ySrc, int w, int h, int mode) {
        if (img != null) {
            Rect r1 = new Rect();
            Rect r2 = new Rect();
            // The source is doubled as well, so the region is read from a bitmap with two pixels
            // per logical unit, and the 2w by 2h source maps onto an equal-sized destination.
            r1.left = xSrc * 2;
            r1.top = ySrc * 2;
            r1.right = r1.left + w * 2;
            r1.bottom = r1.top + h * 2;
            r2.left = offsetX + xDest * 2;
            r2.top = offsetY + yDest * 2;
            r2.right = r2.left + w * 2;
            r2.bottom = r2.top + h * 2;
            canvas.drawBitmap(img, r1, r2, filteredPaint);
        }
    }

    /*
     * Draw a string.
     */

    public void drawString(String s, int x, int y, int anc) {
        // The baseline sits at y + fontSize - 2, which is y + 10 for fontSize 12, so y marks
        // roughly the top of the text. Centring estimates half the width as Shift_JIS bytes *
        // fontSize / 4: "HP" at x 100 gives 2*12/4 = 6, so it is drawn at 94, or 188 on the
        // canvas. ALIGN_CENTER is tested first; ALIGN_SCALED also centres but multiplies the
        // baseline by density.
        int adjustment = -2;
        if ((anc & ALIGN_CENTER) != 0)
            canvas.drawText(s, (offsetX + (x - (shiftJisByteLength(s) * (fontSize)) / 2 / 2)) * 2, (offsetY + y + ((fontSize) + adjustment)) * 2, textPaint);
        else if ((anc & ALIGN_SCALED) != 0)
            canvas.drawText(s, (offsetX + x - (shiftJisByteLength(s) * (fontSize)) / 2 / 2) * 2, (offsetY + (int)((y + ((fontSize) + adjustment)) * density)) * 2, textPaint);
        else
            canvas.drawText(s, (offsetX + x) * 2, (offsetY + y + ((fontSize) + adjustment)) * 2, textPaint);
    }

    /*
     * Draw a small string.
     */

    public void drawSmallString(String s, int x, int y, int anc) {
        // Only the paint size shrinks; centring and baseline still use fontSize. The size is put
        // back afterwards.
        textPaint.setTextSize((fontSize - 2) * 2);
        drawString(s, x, y, anc);
        textPaint.setTextSize(fontSize * 2);
    }

    /*
     * Draw an outline rectangle.
     */

    public void strokeRect(int x, int y, int w, int h) {
        textPaint.setStyle(Paint.Style.STROKE);
        canvas.drawRect(new Rect((offsetX + x) * 2, (offsetY + y) * 2, (offsetX + x + w) * 2, (offsetY + y + h) * 2), textPaint);
        textPaint.setStyle(Paint.Style.FILL_AND_STROKE);
    }

    /*
     * Draw a line.
     */

    public void drawLine(int x0, int y0, int x1, int y1) {
        textPaint.setStyle(Paint.Style.STROKE);
        canvas.drawLine((offsetX + x0) * 2, (offsetY + y0) * 2, (offsetX + x1) * 2, (offsetY + y1) * 2, textPaint);
        textPaint.setStyle(Paint.Style.FILL_AND_STROKE);
    }

    /*
     * Helper method to get byte length of a string (for centering text).
     */

    private int shiftJisByteLength(String s) {
        // Shift_JIS counts ASCII as one byte and most Japanese characters as two, which matches
        // half- and full-width monospace glyphs. If the encoding is unavailable the result is 0,
        // and centred text then starts at x.
        int ret = 0;
        try {
            ret = s.getBytes("Shift_JIS").length;
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return ret;
    }

}
