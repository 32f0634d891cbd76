package com.github.tvbox.osc.player.controller;

/** Controller held by the live screen (LivePlayActivity.liveController). */
public class LiveController {
}
