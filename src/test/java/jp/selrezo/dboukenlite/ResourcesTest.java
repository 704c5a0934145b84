/*
 * Reads every nested class of R by reflection and checks that each int field resolves through the
 * app's Resources to the name package:type/field. The final count of 396 makes the test fail when
 * a constant is added or removed.
 */
package jp.selrezo.dboukenlite;

import static org.junit.Assert.assertEquals;

import android.content.res.Resources;
import java.lang.reflect.Field;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The committed R.java must stay the compiled R: every constant names the resource aapt built. */
@RunWith(RobolectricTestRunner.class)
public class ResourcesTest {
	@Test
	public void everyRConstantResolvesToItsResource() throws Exception {
		Resources res = RuntimeEnvironment.getApplication().getResources();
		int count = 0;
		for (Class<?> type : R.class.getDeclaredClasses()) {
			for (Field f : type.getDeclaredFields()) {
				String expected = "jp.selrezo.dboukenlite:" + type.getSimpleName() + "/" + f.getName();
				assertEquals(expected, res.getResourceName(f.getInt(null)));
				count++;
			}
		}
		assertEquals(396, count);
	}
}
