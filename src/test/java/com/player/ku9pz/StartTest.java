package com.player.ku9pz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.github.tvbox.osc.ui.activity.LivePlayActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    /** The launcher intent ends in the player screen, which plays the first channel of the list. */
    @Test
    public void launchOpensThePlayerOnTheFirstChannel() throws Exception {
        AppHost.files.put("/list.m3u", AppHost.read("src/test/resources/channels.m3u"));
        AppHost.subscribe(AppHost.serve() + "/list.m3u");
        LivePlayActivity live = AppHost.start();
        AppHost.idle(3000);
        assertFalse(live.isFinishing());
        assertEquals("http://127.0.0.1:1/news1.m3u8", live.videoView.getUrl());
    }
}
