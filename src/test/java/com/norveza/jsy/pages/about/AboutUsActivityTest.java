/*
 * Opens the about screen against a backend that answers success with version 9.9.9, newer than the
 * installed 1.0.0, and checks the title, the version label, the new-version tag, that tapping
 * check opens the store page for the package, and that back finishes the screen. tearDown removes
 * the I/O scheduler hook that serve installs and stops that backend.
 */
package com.norveza.jsy.pages.about;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.norveza.jsy.StartApp;

import io.reactivex.plugins.RxJavaPlugins;

import loopback.AppBackend;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AboutUsActivityTest {
    private AppBackend backend;

    @After
    public void tearDown() {
        RxJavaPlugins.reset();
        backend.stop();
    }

    @Test
    public void newerVersionShowsTheTagAndTheUpdateViewsOpenTheMarket() throws Exception {
        backend = StartApp.serve(AppBackend.SUCCESS, "9.9.9");
        AboutUsActivity about = Robolectric.setupActivity(AboutUsActivity.class);
        // Runs the work the activity posted to the main looper before any view is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("关于我们", about.binding.tvTitle.getText().toString());
        // The label is "版本v" followed by the installed version 1.0.0.
        assertEquals("版本v1.0.0", about.binding.tvVersion.getText().toString());
        assertEquals(View.VISIBLE, about.binding.tvNew.getVisibility());
        about.binding.tvCheck.performClick();
        Intent market = shadowOf(about).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, market.getAction());
        assertEquals("market://details?id=com.norveza.jsy", market.getDataString());
        about.binding.llBack.performClick();
        assertTrue(about.isFinishing());
    }
}
