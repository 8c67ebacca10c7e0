/*
 * Checks three small pieces without a server: FreePlatform.checkPhoneNumber, the input filter of
 * MyNameEditText, and the activity stack kept by the YLActivityManager singleton.
 */
package com.garrovio.freesdk;

import static org.junit.Assert.*;

import android.app.Activity;

import com.garrovio.freesdk.manager.YLActivityManager;
import com.garrovio.freesdk.myview.MyNameEditText;
import com.garrovio.freesdk.port.FreePlatform;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** checkPhoneNumber, MyNameEditText's filter, YLActivityManager's stack. */
@RunWith(RobolectricTestRunner.class)
public class FreeSdkBasicsTest {

    @Test
    public void checkPhoneNumber() {
        assertTrue(FreePlatform.checkPhoneNumber("13800138000"));
        // Same length, but a leading 2 is rejected, so the check looks at more than the digit
        // count.
        assertFalse(FreePlatform.checkPhoneNumber("23800138000"));
    }

    @Test
    public void nameFilterDropsATypedCharacterThatIsNoLetterDigitOrHanzi() {
        MyNameEditText name = new MyNameEditText(Robolectric.buildActivity(Activity.class).setup().get());
        name.append("张a1");
        assertEquals("张a1", name.getText().toString());
        // The underscore is dropped rather than appended, and the cursor stays after the three
        // kept characters.
        name.append("_");
        assertEquals("张a1", name.getText().toString());
        assertEquals(3, name.getSelectionStart());
    }

    @Test
    public void activityStack() {
        YLActivityManager stack = YLActivityManager.getInstance();
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        Activity b = Robolectric.buildActivity(Activity.class).setup().get();
        // null is refused with false and is not pushed.
        assertFalse(stack.add(null));
        assertTrue(stack.add(a));
        assertTrue(stack.add(b));
        // The activity added last is the current one.
        assertSame(b, stack.getCurrentActivity());
        assertTrue(stack.isActivityRun(Activity.class));
        assertTrue(stack.remove(b));
        assertSame(a, stack.getCurrentActivity());
        // finishAll finishes a but leaves it on the stack, so the size is still 1; removeByName
        // then takes it out by class, leaving the stack empty.
        stack.finishAll();
        assertTrue(a.isFinishing());
        assertEquals(1, stack.getSize());
        assertTrue(stack.removeByName(Activity.class));
        assertNull(stack.getCurrentActivity());
        assertFalse(stack.isActivityRun(Activity.class));
    }
}
