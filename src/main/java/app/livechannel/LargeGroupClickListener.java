package app.livechannel;

/**
 * 超大分组点击监听器
 */
public interface LargeGroupClickListener {}
