package app.livechannel;

/**
 * 分组点击监听器
 */
public interface GroupClickListener {}
