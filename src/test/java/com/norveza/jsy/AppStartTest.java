/*
 * Launches the app through StartApp and checks that a first run lands on SplashActivity with the
 * welcome, agreement and privacy heading and agree texts visible.
 */
package com.norveza.jsy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.norveza.jsy.pages.splash.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void startsToTheSplashAndShowsTheAgreementOnFirstRun() throws Exception {
        Activity activity = StartApp.launch(Duration.ofSeconds(3));
        assertEquals(SplashActivity.class, activity.getClass());
        List<String> texts = StartApp.visibleTexts(activity);
        assertTrue(texts.toString(), texts.contains("欢迎使用")
                && texts.contains("用户协议与隐私政策") && texts.contains("同意"));
    }
}
