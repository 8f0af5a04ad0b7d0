/*
 * Counts down from a given number of milliseconds with Android's CountDownTimer and either shows
 * the remaining hours, minutes and seconds or just waits for the end. setTimer writes the values
 * into three animated TextSwitchers, setTimerForTextView writes one "hh:mm:ss" string into a
 * TextView, and setClassEndTimerTic only logs. At the end each timer calls whichever listener was
 * registered for its kind, so listeners must be set before the timer reaches zero. Each method
 * starts its timer and returns it, so the caller can cancel it.
 */
package com.quavodor.school.modules.dashboard;

import android.os.CountDownTimer;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.quavodor.school.application.controller.BaseActivity;
import com.quavodor.school.common.MLog;

public class CountDownTimerHelper {
    private BaseActivity activity;
    // 0xFF333333
    private int color = -13421773;
    /**
     * These two listeners are read only by setTimer's finish callback.
     */
    private FinishUploadTimer finishUploadTimer;
    private FinishStartTimer finishStartTimer;
    /**
     * Read only by setTimerForTextView; set through the setStartTimer overload that takes a
     * TimerFinishListener.
     */
    private TimerFinishListener timerFinishListener;
    /**
     * Read only by setClassEndTimerTic.
     */
    private LiveClassEndTimerFinishListener liveClassEndTimerFinishListener;

    public CountDownTimerHelper(BaseActivity activity) {
        this.activity = activity;
    }

    public void setUploadTimer(FinishUploadTimer finishUploadTimer) {
        this.finishUploadTimer = finishUploadTimer;
    }

    public void setStartTimer(FinishStartTimer finishStartTimer) {
        this.finishStartTimer = finishStartTimer;
    }

    public void setStartTimer(TimerFinishListener timerFinishListener) {
        this.timerFinishListener = timerFinishListener;
    }

    public void setLiveClassEndTimer(LiveClassEndTimerFinishListener timerFinishListener) {
        this.liveClassEndTimerFinishListener = timerFinishListener;
    }

    /**
     * Configures the switchers, shows the starting value at once, and then redraws only the fields
     * whose value changes on each tick.
     */
    public CountDownTimer setTimer(long timeInMilli, TextSwitcher textViewSec, TextSwitcher textViewMin, TextSwitcher textViewHour) {
        setTextViewAnimation(activity, textViewHour);
        setTextViewAnimation(activity, textViewMin);
        setTextViewAnimation(activity, textViewSec);
        // Example: 3,725,000 ms is 3725 s, giving sec 3725 % 60 = 5, min 62 % 60 = 2 and hour 1;
        // hours are not wrapped, so 30 hours shows as 30.
        int sec = (int) (timeInMilli / 1000) % 60;
        int min = (int) ((timeInMilli / (1000 * 60)) % 60);
        int hour = (int) ((timeInMilli / (1000 * 60 * 60)));
        setTextWithAnimation(activity, hour, textViewHour);
        setTextWithAnimation(activity, min, textViewMin);
        setTextWithAnimation(activity, sec, textViewSec);
        // A 1000 ms interval gives roughly one onTick per second until timeInMilli has passed,
        // then onFinish.
        CountDownTimer countDownTimer = new CountDownTimer(timeInMilli, 1000) {
            @Override
            public void onFinish() {
                // If both listeners are set, only the upload listener is notified.
                if(finishUploadTimer != null){
                    finishUploadTimer.onUploadTimerFinish();
                }else if(finishStartTimer != null){
                    finishStartTimer.onStartTimerFinish();
                }

            }
            @Override
            public void onTick(long millisUntilFinished) {
                int sec = (int) (millisUntilFinished / 1000) % 60;
                int min = (int) ((millisUntilFinished / (1000 * 60)) % 60);
                int hour = (int) ((millisUntilFinished / (1000 * 60 * 60)));
                // Hours change only when the remainder crosses an hour boundary, for example
                // 7,199,000 ms giving 1:59:59, so the hour switcher is animated only then and not
                // on every tick.
                if (min == 59 && sec == 59) {
                    setTextWithAnimation(activity, hour, textViewHour);
                }

                // Minutes change when seconds wrap to 59, so the minute switcher is reset only on
                // those ticks.
                if (sec == 59) {
                    setTextWithAnimation(activity, min, textViewMin);
                }
                setTextWithAnimation(activity, sec, textViewSec);
            }
        };
        countDownTimer.start();
        return countDownTimer;
    }

    public CountDownTimer setTimerForTextView(long timeInMilli, TextView timeTextView, int classId) {
        int sec = (int) (timeInMilli / 1000) % 60;
        int min = (int) ((timeInMilli / (1000 * 60)) % 60);
        int hour = (int) ((timeInMilli / (1000 * 60 * 60)));
        String textHour = setText(activity, hour, timeTextView);
        String textMin = setText(activity, min, timeTextView);
        String textSec = setText(activity, sec, timeTextView);
        // For 3,725,000 ms this first string is "01:02:05".
        String timeData = textHour + ":" + textMin + ":" + textSec;
        setTextViewData(activity, timeData, timeTextView);
        CountDownTimer countDownTimer = new CountDownTimer(timeInMilli, 1000) {
            @Override
            public void onFinish() {
                if(timerFinishListener != null){
                    timerFinishListener.onFinishTimer(classId);
                }
            }

            @Override
            public void onTick(long millisUntilFinished) {
                int sec = (int) (millisUntilFinished / 1000) % 60;
                int min = (int) ((millisUntilFinished / (1000 * 60)) % 60);
                int hour = (int) ((millisUntilFinished / (1000 * 60 * 60)));

                String textHour = setText(activity, hour, timeTextView);
                String textMin = setText(activity, min, timeTextView);
                String textSec = setText(activity, sec, timeTextView);
                String timeData = textHour + ": " + textMin + ": " + textSec;
                setTextViewData(activity, timeData, timeTextView);
            }
        };
        countDownTimer.start();
        return countDownTimer;
    }

    /**
     * Runs a countdown with no display, logging the seconds left on each tick and passing classId
     * to onClassEnd at the end.
     */
    public CountDownTimer setClassEndTimerTic(long timeInMilli, int classId) {
        int sec = (int) (timeInMilli / 1000) % 60;
        int min = (int) ((timeInMilli / (1000 * 60)) % 60);
        int hour = (int) ((timeInMilli / (1000 * 60 * 60)));
        CountDownTimer countDownTimer = new CountDownTimer(timeInMilli, 1000) {
            @Override
            public void onFinish() {
                if(liveClassEndTimerFinishListener != null){
                    liveClassEndTimerFinishListener.onClassEnd(classId);
                }
            }

            @Override
            public void onTick(long millisUntilFinished) {
                int sec = (int) (millisUntilFinished / 1000) % 60;
                int min = (int) ((millisUntilFinished / (1000 * 60)) % 60);
                int hour = (int) ((millisUntilFinished / (1000 * 60 * 60)));
                MLog.d("onClassEnd","secondsRemaining "+(int) (millisUntilFinished / 1000)+" classId "+classId);
            }
        };
        countDownTimer.start();
        return countDownTimer;
    }

    /**
     * TextSwitcher plays its in/out animations on every setText, and the update is posted with
     * runOnUiThread so views are changed on the UI thread.
     */
    private void setTextWithAnimation(BaseActivity activity, final int time, final TextSwitcher textSwitcher) {
        activity.runOnUiThread(new Runnable() {
            public void run() {
                // Negative values show "00"; values below 10 get a leading zero, so 7 shows "07".
                if(time < 0){
                    textSwitcher.setText("00");
                }else {
                    if (time < 10) {
                        textSwitcher.setText("0" + time);
                    } else {
                        textSwitcher.setText("" + time);
                    }
                }
            }
        });
    }

    /**
     * Pure formatting with the same rules as setTextWithAnimation; the activity and view arguments
     * are not used.
     */
    private String setText(BaseActivity activity, final int time, final TextView textSwitcher) {
        if(time < 0){
            return "00";
        }else {
            if (time < 10) {
                return "0" + time;
            } else {
                return "" + time;
            }
        }
    }

    private void setTextViewData(BaseActivity activity, final String time, final TextView textSwitcher) {
        activity.runOnUiThread(new Runnable() {
            public void run() {
                textSwitcher.setText(time);
            }
        });
    }

    /**
     * New text slides up from 100 pixels below, and old text slides 100 pixels up and out, each
     * over 700 ms; fillAfter keeps the end position.
     */
    private void setTextViewAnimation(BaseActivity activity, final TextSwitcher textSwitcher) {
        Animation animIn = new TranslateAnimation(0, 0, 100, 0);
        animIn.setDuration(700);
        animIn.setFillAfter(true);
        textSwitcher.setInAnimation(animIn);
        //out animation
        Animation animOut = new TranslateAnimation(0, 0, 0, -100);
        animOut.setDuration(700);
        animOut.setFillAfter(true);
        textSwitcher.setOutAnimation(animOut);
        // The factory is installed only on a switcher with no children, so calling setTimer again
        // on the same switchers does not add more views.
        if (textSwitcher.getChildCount() == 0) {
            textSwitcher.removeAllViews();
            textSwitcher.setFactory(new ViewSwitcher.ViewFactory() {
                @Override
                public View makeView() {
                    TextView myText = new TextView(activity);
                    myText.setTextSize(18);
                    // The color is read when each view is created, so setColor must be called
                    // before setTimer to affect the switchers it configures.
                    myText.setTextColor(getColor());
                    return myText;
                }
            });
        }
    }

    public interface FinishUploadTimer {
        void onUploadTimerFinish();
    }

    public interface FinishStartTimer {
        void onStartTimerFinish();
    }

    public interface LiveClassEndTimerFinishListener {
        void onClassEnd(int classId);
    }

    public interface TimerFinishListener {
        void onFinishTimer(int classId);
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }
}
