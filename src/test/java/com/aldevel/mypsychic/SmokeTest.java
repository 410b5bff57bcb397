package com.aldevel.mypsychic;

import com.aldevel.mypsychic.domains.main.MainActivity_;
import com.aldevel.mypsychic.models.responses.AuthResponse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertNotNull;

@RunWith(BackendTestRunner.class)
public class SmokeTest {
    @Test
    public void signsIn() throws Exception {
        AuthResponse user = TestSupport.signIn("smoke@example.com");
        assertNotNull(user.getUserId());
        Robolectric.buildActivity(MainActivity_.class).setup();
        TestSupport.PsychicClient psychic = new TestSupport.PsychicClient("p1");
        psychic.send(user.getUserId(), "hello");
        TestSupport.waitFor(() -> !psychic.received.isEmpty());
        psychic.close();
    }
}
