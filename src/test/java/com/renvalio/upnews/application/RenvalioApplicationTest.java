/*
 * Checks under Robolectric that the application the manifest declares is a RenvalioApplication,
 * which also shows that its startup runs without throwing.
 */
package com.renvalio.upnews.application;

import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RenvalioApplicationTest {

	@Test
	public void hostStartsTheApplicationThatTheManifestNames() {
		assertTrue(RuntimeEnvironment.getApplication() instanceof RenvalioApplication);
	}
}
