/*
 * Checks launch: the activity runs under XGameApplication, and naming the Unity object yields
 * exactly one message, GameRoot.MsgOnInitSuccess with "{}" as its payload.
 */
package com.lanmera.unity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Test
    public void launchedGameReportsInitToUnity() {
        MainGameActivity activity = Robolectric.buildActivity(MainGameActivity.class).setup().get();
        assertTrue(RuntimeEnvironment.getApplication() instanceof XGameApplication);

        activity.setUnityGameObjectName("GameRoot");

        assertEquals(Arrays.asList("GameRoot.MsgOnInitSuccess {}"), Unity.messages());
    }
}
