package com.sytanor.mtpatent.widget.list.refresh;

/**
 * The contract for a pull-to-refresh loading layout. It reports its size, follows the pull and
 * keeps one State at a time.
 */
public interface ILoadingLayout {

    /**
     * LOADING is deprecated, while REFRESHING covers the phase in which a refresh is running.
     */
    public enum State {
        /**
         * 初始状态
         */
        NONE,

        /**
         * 当正在重置的时候显示
         */
        RESET,

        /**
         * 下拉,但是还没有到达手势下拉的最大距离
         */
        PULL_TO_REFRESH,

        /**
         * 下拉完毕，等待释放刷新
         */
        RELEASE_TO_REFRESH,

        /**
         * 正在刷新
         */
        REFRESHING,

        /**
         * 刷新过程中
         */
        @Deprecated
        LOADING,

        /**
         * 没有更多数据
         */
        NO_MORE_DATA;
    }

    /**
     * 获取内容大小
     *
     * @return The Loading Layout Content Size
     */
    public int getContentSize();

    /**
     * 拉动时回调
     *
     * @param scaleOfLayout 拉动比例
     */
    public void onPull(float scaleOfLayout);

    /**
     * 设置当前状态
     *
     * @param state The Loading Layout State
     */
    public void setState(State state);

    /**
     * 获取当前状态
     *
     * @return The Loading Layout State
     */
    public State getState();
}
