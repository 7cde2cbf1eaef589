/*
 * Walks every public field of every nested class of R by reflection. For each one it asserts that
 * the field's int value equals the id the packaged resources return for that field name, using the
 * nested class's simple name as the resource type.
 */
package net.norsano.android.digiwatch;

import static org.junit.Assert.assertEquals;

import android.content.res.Resources;
import java.lang.reflect.Field;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Every id in the committed R must name a packed resource of the same number. */
@RunWith(RobolectricTestRunner.class)
public class ResourceIdsTest {
	@Test
	public void everyRFieldMatchesThePackedResource() throws Exception {
		Resources resources = RuntimeEnvironment.getApplication().getResources();
		for (Class<?> type : R.class.getClasses()) {
			for (Field field : type.getFields()) {
				String name = type.getSimpleName() + "/" + field.getName();
				// The failure message names the pair as type/field; getIdentifier returns 0 for a
				// name it cannot find, so a field with no packed resource fails too.
				assertEquals(name, field.getInt(null),
						resources.getIdentifier(field.getName(), type.getSimpleName(), "net.norsano.android.digiwatch"));
			}
		}
	}
}
