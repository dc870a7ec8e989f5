/*
 * Base for lists of DatingInfo that count down their expiry times. setItems finds the item with
 * the largest expire time and starts a one-second CountDownTimer for that many seconds. Each tick
 * writes the remaining seconds back into that item, updates the elapsed seconds and refreshes the
 * list. getElapsedSeconds and getMaxPosition expose that state, and both onReset and each new
 * setItems cancel the running timer.
 */
package com.obsatix.mobile.shandianyue.adapter;

import android.os.CountDownTimer;

import com.obsatix.mobile.shandianyue.model.DatingInfo;

import java.util.List;

/**
 * Class TimerListAdapter
 * 描述： 带倒计时功能的列表类型的基类, 继承PulldownListBaseAdapter
 *
 */
public abstract class TimerListAdapter extends PulldownListBaseAdapter<DatingInfo> {
    // 过期时间最大的心愿时间索引
    private int maxPosition = 0;
    /**
     * Largest expire time, in seconds, found by the last setItems.
     */
    private long maxSeconds = 0L;
    // 倒计时器对象
    private CountDownTimer countDownTimer = null;
    // 已过去的时间(秒)
    private long elapsedSeconds = 0L;

    /**
     * 功能描述：重载设置数据, 并配置倒计时器
     */
    @Override
    public void setItems(List<DatingInfo> items) {
        super.setItems(items);

        maxSeconds = 0;
        maxPosition = 0;
        elapsedSeconds = 0;

        // The timer of the earlier items stops; a new one runs only when there are items.
        if (countDownTimer != null) countDownTimer.cancel();
        if (getCount() > 0) {
            // The strict comparison keeps the first of equal maxima: for expire times 30, 90, 90,
            // maxPosition is 1 and the timer runs 90000 ms. If no time is above zero, maxPosition
            // stays 0 and a zero-length timer is started.
            for (int i = 0; i < getCount(); i++) {
                if (maxSeconds < getItem(i).getExpireTime()) {
                    maxSeconds = getItem(i).getExpireTime();
                    maxPosition = i;
                }
            }
            // 启动倒计时计算总过期时间
            countDownTimer = new ListCountDownTimer(maxSeconds * 1000, 1000);
            countDownTimer.start();
        }
    }

    /**
     * 功能描述：获取已过去的时间(秒)
     *
     * @return 已过去的时间
     */
    public long getElapsedSeconds() {
        return elapsedSeconds;
    }

    /**
     * 功能描述：获取最大时间索引
     *
     * @return 最大时间索引
     */
    public int getMaxPosition() {
        return this.maxPosition;
    }

    /**
     * 类ListCountDownTimer
     * 描述:  列表界面倒计时器类, 继承CountDownTimer
     *
     */
    class ListCountDownTimer extends CountDownTimer {

        public ListCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            if (getItem(maxPosition).getExpireTime() >= 0) {
                // Example: with maxSeconds 90, a tick at 87400 ms left gives 87 remaining and 3
                // elapsed seconds.
                long temptSeconds = millisUntilFinished / 1000;
                elapsedSeconds = maxSeconds - temptSeconds;
                if (getCount() >= maxPosition) {
                    getItem(maxPosition).setExpireTime(temptSeconds);
                }
                // 刷新界面
                notifyDataSetChanged();
            }
        }

        @Override
        public void onFinish() {
        }
    }

    @Override
    public void onReset() {
        super.onReset();
        if (countDownTimer != null) countDownTimer.cancel();
    }
}
