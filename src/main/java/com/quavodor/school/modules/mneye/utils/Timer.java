/*
 * Runs a once-per-second count on its own thread and calls TimeoutListener.onTimeout on that
 * thread when the count reaches the given seconds, unless exit stops it first.
 */
package com.quavodor.school.modules.mneye.utils;

import android.util.Log;

public class Timer extends Thread {

    private int timeout = 5;
    private int time = 0;
    private Boolean isStopped = false;
    private TimeoutListener timeoutListener;

    public Timer(int seconds, TimeoutListener tl) {
        timeout = seconds;
        timeoutListener = tl;
    }

    @Override
    public void run() {
        // With seconds = 5, time reaches 5 on the fifth pass, after four sleeps, so onTimeout
        // fires after about four seconds; zero or negative seconds never fires.
        for(int i = 0; i < timeout; i++) {
            if(!isStopped) {
                Log.d("MnEyeDebug", "i: " + i);
                time++;
                if(time >= timeout) {
                    timeoutListener.onTimeout();
                }

                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * The interrupt wakes a pending sleep, so the remaining passes skip without further sleeping.
     */
    public void exit() {
        isStopped = true;
        interrupt();
    }

    public interface TimeoutListener {
        void onTimeout();
    }
}
