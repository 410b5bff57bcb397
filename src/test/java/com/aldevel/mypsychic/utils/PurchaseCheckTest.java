/*
 * Walks AppUtil.isUnlimitedAvailable through the states of the stored profile and the session
 * purchase flag.
 */
package com.aldevel.mypsychic.utils;

import com.aldevel.mypsychic.BackendTestRunner;
import com.aldevel.mypsychic.TestSupport;
import com.aldevel.mypsychic.models.User;
import com.orhanobut.hawk.Hawk;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The purchase check: unlimited chat only with an unlimited subscription in the stored profile or a purchase in this session. */
@RunWith(BackendTestRunner.class)
public class PurchaseCheckTest {

    @Before
    @After
    public void resetFlags() {
        Constants.isUnlimitedChat = false;
    }

    @Test
    public void unlimitedChatNeedsAnUnlimitedSubscriptionOrAPurchase() {
        // With no one signed in, there is no stored profile, and the answer is false.
        assertFalse(AppUtil.isUnlimitedAvailable("p1"));

        TestSupport.signIn("purchase-check@example.com");
        User profile = Hawk.get(Constants.KEY_USER_PROFILE);
        // A freshly signed-in profile has no unlimited subscription.
        assertFalse(AppUtil.isUnlimitedAvailable("p1"));

        profile.getSubscription().setPremium(true);
        profile.getSubscription().setTrial(true);
        AppUtil.putHawk(Constants.KEY_USER_PROFILE, profile);
        // Premium and trial set together are still not enough; only the unlimited flag counts.
        assertFalse(AppUtil.isUnlimitedAvailable("p1"));

        profile.getSubscription().setUnlimited(true);
        AppUtil.putHawk(Constants.KEY_USER_PROFILE, profile);
        assertTrue(AppUtil.isUnlimitedAvailable("p1"));

        // A null subscription gives false rather than an exception.
        profile.setSubscription(null);
        AppUtil.putHawk(Constants.KEY_USER_PROFILE, profile);
        assertFalse(AppUtil.isUnlimitedAvailable("p1"));

        // With the profile set to null, Constants.isUnlimitedChat alone gives true, as a purchase
        // made in this session would.
        AppUtil.putHawk(Constants.KEY_USER_PROFILE, null);
        Constants.isUnlimitedChat = true;
        assertTrue(AppUtil.isUnlimitedAvailable("p1"));
    }
}
