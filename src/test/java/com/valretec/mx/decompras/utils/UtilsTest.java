/*
 * Builds a small view tree in a Robolectric Activity and checks Utils.validateTxt on it. The check
 * must reach an EditText nested one layout deep and flag a spaces-only field. It must clear that
 * error once the field is filled. It must combine its result with the boolean passed in.
 */
package com.valretec.mx.decompras.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import android.app.Activity;
import android.widget.EditText;
import android.widget.LinearLayout;

@RunWith(RobolectricTestRunner.class)
public class UtilsTest {

	@Test
	public void validateTxtMarksEmptyFieldsAndAndsWithInitial() {
		Activity act = Robolectric.buildActivity(Activity.class).setup().get();
		LinearLayout root = new LinearLayout(act);
		LinearLayout nested = new LinearLayout(act);
		EditText filled = new EditText(act);
		EditText empty = new EditText(act);
		filled.setText("Ana");
		// Whitespace alone must count as empty, so this field is expected to get an error.
		empty.setText("  ");
		root.addView(filled);
		nested.addView(empty);
		root.addView(nested);

		assertFalse(Utils.validateTxt(root, act, true));
		assertNull(filled.getError());
		assertNotNull(empty.getError());

		empty.setText("Pérez");
		assertTrue(Utils.validateTxt(root, act, true));
		assertNull(empty.getError());
		// With every field valid, passing false still yields false, so the initial value is ANDed
		// with the fields' check.
		assertEquals(false, Utils.validateTxt(root, act, false));
	}
}
