/*
 * Checks CommandQueue ordering: a payload added with put is taken before any due slot, and
 * rescheduling a slot keeps the earlier of its two due times.
 */
package com.melberen.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CommandQueueTest {

	/**
	 * The timeout fails the test instead of hanging if take blocks waiting for a slot that is not
	 * due.
	 */
	@Test(timeout = 5000)
	public void queuedCommandsComeBeforeDueSlotsAndASlotOnlyMovesEarlier() throws Exception {
		CommandQueue<String> queue = new CommandQueue<String>();
		CommandSlot out = new CommandSlot();
		queue.schedule(1, 0);
		queue.schedule(1, 60000);	// stays due now
		queue.schedule(0, 60000);
		queue.schedule(0, 0);		// moves earlier
		queue.put("status");

		// take fills the given CommandSlot, and a queued payload comes with slot −1.
		queue.take(out);
		assertEquals(-1, out.slot);
		assertEquals("status", out.payload);
		queue.take(out);
		assertNull(out.payload);
		// The two slot takes may come in either order, so the check below adds them instead of
		// comparing each.
		int first = out.slot;
		queue.take(out);
		// both slots are due, each comes once
		assertEquals(1, first + out.slot);
	}
}
