package app.livechannel;

/**
 * 频道点击监听器
 */
public interface ChannelClickListener {}
