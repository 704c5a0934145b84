/*
 * Static helpers for the game: multi-line text drawing through GameGraphics, saving and loading
 * serialized objects in private files, an HTTP form post, CSV splitting and URL encoding. Other
 * helpers run timed loops on a GameView: a screen fade, a speed-dependent sleep and a wait for an
 * input state. These read and write GameView fields (renderer.canvas, holder, speed, inputState,
 * frameBitmap) that other code also uses. fadeScreen locks the surface for each frame, redraws the
 * scene and covers it with a black rectangle whose alpha changes every frame.
 */
package jp.selrezo.dboukenlite;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;

public class GameUtils {

	/**
	 * When true, every line drawn through drawTextLines uses drawSmallString.
	 */
	public static boolean smallFont = false;

	/**
	 * Right-aligns the number: width 5 and value 42 give "   42". A number longer than width comes
	 * back unpadded and is not cut.
	 */
	public static String padWithSpaces(int width, int value) {
		String pad = new Integer(value).toString();
		String buffer = "";
		for (width = width - pad.length(); width > 0; width--)
			buffer = buffer + " ";
		return buffer + pad;
	}

	public static void drawText(GameGraphics game_graphics, String str, int x, int y) {
		drawTextLines(game_graphics, str, x, y, GameGraphics.ALIGN_TOP);
	}

	/**
	 * Adds ALIGN_CENTER, so lines are centred on x; the text size depends only on smallFont.
	 */
	public static void drawSmallText(GameGraphics game_graphics, String str, int x, int y) {
		drawTextLines(game_graphics, str, x, y, GameGraphics.ALIGN_TOP | GameGraphics.ALIGN_CENTER);
	}

	/**
	 * Lines split at "\n" each go 15 logical units lower: "a\nb\n" draws "a" at y, "b" at y+15 and
	 * an empty line at y+30.
	 */
	private static void drawTextLines(GameGraphics game_graphics, String str, int x, int y, int align) {
		int i;
		if ((i = str.indexOf("\n")) < 0) {
			if (smallFont)
				game_graphics.drawSmallString(str, x, y, align);
			else
				game_graphics.drawString(str, x, y, align);
		} else {
			do {
				if (smallFont)
					game_graphics.drawSmallString(str.substring(0, i), x, y, align);
				else
					game_graphics.drawString(str.substring(0, i), x, y, align);
				str = str.substring(i + 1);
				y += 15;
			} while ((i = str.indexOf("\n")) != -1);
			if (smallFont)
				game_graphics.drawSmallString(str, x, y, align);
			else
				game_graphics.drawString(str, x, y, align);
		}
	}

	public static void saveGameData(DBoukenLA activity, Object o, int saveNo) {
		OutputStream fos = null;
		ObjectOutputStream oos = null;
		try {
			// The file is "game_data_" plus saveNo in private app storage, and o must be
			// Serializable. Any exception ends the save after the streams are closed, and the
			// caller gets no signal.
			fos = activity.openFileOutput("game_data_" + saveNo, Context.MODE_PRIVATE);
			oos = new ObjectOutputStream(fos);
			oos.writeObject(o);
			oos.close();
			fos.close();
		} catch (Exception e) {
			try {
				if (oos != null)
					oos.close();
				if (fos != null)
					fos.close();
			} catch (Exception e2) {
			}
		}
	}

	/**
	 * Returns null for a missing file, unreadable data or an unknown class, so callers must cast
	 * the result and check for null.
	 */
	public static Object loadGameData(DBoukenLA activity, int saveNo) {
		Object result = null;
		InputStream fis = null;
		ObjectInputStream ois = null;
		try {
			fis = activity.openFileInput("game_data_" + saveNo);
			ois = new ObjectInputStream(fis);
			result = ois.readObject();
			ois.close();
			fis.close();
		} catch (Exception e) {
			try {
				if (ois != null)
					ois.close();
				if (fis != null)
					fis.close();
			} catch (Exception e2) {
			}
			result = null;
		}
		return result;
	}

	/**
	 * The whole body is read before the status check. Only status 200 returns the bytes; other
	 * statuses and I/O errors return null. The finally block shuts down this call's own client.
	 */
	public static byte[] postForm(String url, List<NameValuePair> params) {
		byte[] ret = (byte[]) null;
		HttpClient httpclient = new DefaultHttpClient();
		HttpPost httppost = new HttpPost(url);
		try {
			httppost.setEntity(new UrlEncodedFormEntity(params));
			HttpResponse response = httpclient.execute(httppost);
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			response.getEntity().writeTo(baos);
			if (response.getStatusLine().getStatusCode() == 200)
				ret = baos.toByteArray();
		} catch (UnsupportedEncodingException uee) {
		} catch (IOException ie) {
		} finally {
			httpclient.getConnectionManager().shutdown();
		}
		return ret;
	}

	/**
	 * dst needs one slot more than src has commas, or the call throws
	 * ArrayIndexOutOfBoundsException. "a,b,,c" fills "a", "b", "" and "c", and an empty src puts
	 * "" in dst[0].
	 */
	public static void splitCsv(String[] dst, String src) {
		int i;
		int j = 0;
		while ((i = src.indexOf(",")) >= 0) {
			dst[j] = src.substring(0, i);
			src = src.substring(i + 1);
			j++;
		}
		dst[j] = src;
	}

	public static final int MAX_LEVEL = 4;

	/**
	 * Letters, digits and . - * _ are copied, space becomes '+', and every other character becomes
	 * its UTF-8 bytes as uppercase %XX: "é" gives %C3%A9.
	 */
	public static String urlEncode(String src) {
		StringBuffer strBuf = new StringBuffer(src);
		StringBuffer encBuf = new StringBuffer();
		for (int i = 0; i < strBuf.length(); i++) {
			char c = strBuf.charAt(i);
			if (('a' <= c && c <= 'z') ||
				('A' <= c && c <= 'Z') ||
				('0' <= c && c <= '9') || 
				c == '.' ||
				c == '-' ||
				c == '*' ||
				c == '_') encBuf.append(c);
                 else if (c == ' ') encBuf.append('+');
                 else {
                     byte[] baText;
					try {
						// A surrogate pair is one character and goes out as its four bytes.
						if (Character.isHighSurrogate(c) && i + 1 < strBuf.length() && Character.isLowSurrogate(strBuf.charAt(i + 1)))
							baText = new String(new char[] {c, strBuf.charAt(++i)}).getBytes("UTF-8");
						else
							baText = new String(new char[] {c}).getBytes("UTF-8");
						for (int j = 0; j < baText.length; j++) {
						    // The byte widens to a sign-extended int, so the & 15 keeps only bits
						    // 4 to 7: 0xC3 gives 0xC.
						    int hi = (baText[j] >>> 4) & 15;
						    int lo = baText[j] & 15;
						    encBuf.append('%');
						    encBuf.append(Integer.toString(hi, 16).toUpperCase());
						    encBuf.append(Integer.toString(lo, 16).toUpperCase());
						}
					} catch (Exception e) {
					}
             }
		}
		return encBuf.toString();
	}
	
	public static void fadeScreen(GameView gameView, int direction) {
		// Direction 1 starts fully black and fades toward the scene; any other value starts clear
		// and darkens. Alpha is drawn and then stepped, so 17 frames at 15 draw 0 to 240, and 8
		// frames at 30 draw 0 to 210.
		int fadeOpacity = (direction == 1) ? 255 : 0;
		long lastSystemTime = System.currentTimeMillis();
		int frames = 17;
		int fadeSpeed = 15;
		if (gameView.speed < 3) {
			frames = 8;
			fadeSpeed = 30;
		}
		for (int frame = 0; frame < frames; frame++) {
			// lockCanvas returns null when the surface is unavailable, and the fade then stops
			// early.
			gameView.renderer.canvas.canvas = gameView.holder.lockCanvas();
			if (gameView.renderer.canvas.canvas == null)
				break;
			try {
				synchronized (gameView.holder) {
					float scaleX = gameView.renderer.canvas.scaleBase;
					float scaleY = gameView.renderer.canvas.scaleBase;
					// 240 logical units double to 480 and then scale to scaleBase pixels.
					gameView.renderer.canvas.canvas.scale(scaleX / GameGraphics.REF_WIDTH, scaleY / GameGraphics.REF_HEIGHT);
					ScreenRenderer.drawScene(gameView);
					gameView.renderer.canvas.setColorAlpha(0, 0, 0, fadeOpacity);
					gameView.renderer.canvas.fillRect(0, 0, 240, 240);
				}
			} finally {
				// Posting in finally releases the surface even if drawScene throws.
				if (gameView.renderer.canvas.canvas != null)
					gameView.holder.unlockCanvasAndPost(gameView.renderer.canvas.canvas);
			}
			if (direction == 0)
				fadeOpacity += fadeSpeed;
			else
				fadeOpacity -= fadeSpeed;
			if (fadeOpacity < 0)
				fadeOpacity = 0;
			if (fadeOpacity > 255)
				fadeOpacity = 255;
			// Each frame takes at least 10 ms counted from the previous frame's end; a slower
			// frame sleeps not at all.
			long elapsed = 10 - (System.currentTimeMillis() - lastSystemTime);
			if (elapsed > 0) {
				try {
					Thread.sleep(elapsed);
				} catch (InterruptedException e) {
				}
			}
			lastSystemTime = System.currentTimeMillis();
		}
	}
		
	public static void sleepAdjusted(GameView gameView, long millis) {
		// Waits of 2 ms or less are skipped, and speed 2 or lower halves the wait: 100 becomes 50.
		if (millis > 2) {
			if (gameView.speed <= 2)
				millis /= 2;
			try {
				Thread.sleep(millis);
			} catch (InterruptedException e) {
			}
		}
	}

	/**
	 * Polls every 10 ms until another thread sets inputState to 5, then clears it. An interrupt
	 * returns without clearing it.
	 */
	public static void waitForSignal(GameView gameView) {
		gameView.inputState = 0;
		try {
			do
				Thread.sleep(10);
			while (gameView.inputState != 5);
			gameView.inputState = 0;
		} catch (InterruptedException e) {
		}
	}

	public static void reloadImage(GameView gameView, int iml, int id) {
		// The guard matters because recycleBitmap dereferences frameBitmap without checking it.
		if (gameView.frameBitmap != null)
			recycleBitmap(gameView, 0);
		ImageLoader.load(gameView, iml, id);
	}

	public static void recycleBitmap(GameView gameView, int id) {
		// Nulling the field after recycle lets the check in reloadImage skip bitmaps that are
		// already freed.
		gameView.frameBitmap.recycle();
		gameView.frameBitmap = null;
	}

	public static int absDiff(int a, int b) {
		// absDiff(3, 10) is 7. If a - b overflows, the wrapped value is used, and
		// Integer.MIN_VALUE stays negative.
		b = a - b;
		if (b < 0)
			b *= -1;
		return b;
	}
	
	public static int compareInts(int a, int b) {
		// compareInts(2, 5) is 1 and compareInts(5, 2) is -1: the sign follows b relative to a.
		return b == a ? 0 : (b > a ? 1 : -1);
	}

}
