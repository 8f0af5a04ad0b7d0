/*
 * Keeps a single process-wide clock that starts at device time and is advanced by 1000 ms every
 * second on a java.util.Timer thread. The first read triggers one "get_server_time" request
 * through DashboardManager, with this object as the response listener. A successful response
 * replaces the clock value with the server's time, notifies the most recently passed listener and
 * restarts the ticking. Failed requests only clear the in-progress flag, so the next read asks the
 * server again.
 */
package com.quavodor.school.modules.dashboard;

import com.quavodor.school.application.model.data.AppData;
import com.quavodor.school.application.model.listener.OnAPIResponseListener;
import com.quavodor.school.modules.dashboard.model.data.ServerTimeData;
import com.quavodor.school.modules.dashboard.model.manager.DashboardManager;
import com.quavodor.school.modules.dashboard.model.parser.DashboardParser;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;

public class ServerTimerHelper implements OnAPIResponseListener {
  private  long currentTimeInMillis = System.currentTimeMillis();
  private static ServerTimerHelper serverTimerHelper;
  /**
   * Once true, no further server requests are made until stopTimer clears it.
   */
  private boolean isTimeFetchedFromServer;
  private OnServerTimeSyncListener onServerTimeSyncListener;
  /**
   * Prevents a second request while one is pending.
   */
  private boolean isTimeSyncInProgress;
  private Timer timer;
  private TimerTask timerTask = new TimerTask() {
        @Override
        public void run() {
            ServerTimerHelper.this.currentTimeInMillis += 1000;
        }
    };

    private ServerTimerHelper() {
        currentTimeInMillis = System.currentTimeMillis();
        isTimeFetchedFromServer = false;
        initTimer();
    }

    /**
     * A TimerTask can be scheduled only once, so both are cancelled and recreated; leaving an old
     * task running would add two seconds per second.
     */
    private void initTimer() {
       if(timer!=null){
           timer.cancel();
       }
        if(timerTask!=null){
            timerTask.cancel();
        }
        timer = new Timer();
        timerTask = new TimerTask() {
            @Override
            public void run() {
                ServerTimerHelper.this.currentTimeInMillis += 1000;
            }
        };
        // Fixed-rate scheduling runs late executions in quick succession, keeping the count near
        // one second per second.
        timer.scheduleAtFixedRate(timerTask, 0, 1000);
    }
    /**
     * Ticking stops until the next successful sync calls initTimer, and clearing the fetched flag
     * makes the next read request server time again.
     */
    public void stopTimer(){
        if(timer!=null){
            timer.cancel();
        }
        if(timerTask!=null){
            timerTask.cancel();
        }
        isTimeFetchedFromServer=false;

    }

    /**
     * Created lazily on first use; the constructor starts the ticking.
     */
    public static ServerTimerHelper getInstance() {
        if (serverTimerHelper == null) {
            serverTimerHelper = new ServerTimerHelper();
        }
        return serverTimerHelper;
    }

    public long getCurrentTimeInMillis() {
        return getCurrentTimeInMillis(null);
    }

    public long getCurrentTimeInMillis(OnServerTimeSyncListener onServerTimeSyncListener) {
        // Each call replaces the stored listener, so the no-argument overload clears any listener
        // still waiting for a pending sync.
        this.onServerTimeSyncListener = onServerTimeSyncListener;
        if (!isTimeFetchedFromServer && !isTimeSyncInProgress) {
            isTimeSyncInProgress = true;
            DashboardManager dashboardManager = new DashboardManager(new DashboardParser(), this);
            dashboardManager.getCurrentTimeFromServer("get_server_time");
        }
        // When already synced the listener is called at once; otherwise it is called later from
        // onAPIResponse, and the returned value is device-based until then.
        if(isTimeFetchedFromServer) {
            if (onServerTimeSyncListener != null) {
                onServerTimeSyncListener.onTimeSync(currentTimeInMillis);
            }
        }
        return currentTimeInMillis;
    }

    @Override
    public void onAPIResponse(AppData data, String requestName) {
        if(data!=null&&data.isSucceeded()){
            switch (requestName){
                case "get_server_time":
                    ServerTimeData serverTimeData = (ServerTimeData) data.getData();
                    isTimeSyncInProgress = false;
                    // A success with no time data leaves the fetched flag false, so the next read
                    // retries.
                    if (serverTimeData == null) {
                        break;
                    }
                    isTimeFetchedFromServer =true;
                    currentTimeInMillis = serverTimeData.getTimeInMillis();
                    if(onServerTimeSyncListener!=null){
                        onServerTimeSyncListener.onTimeSync(currentTimeInMillis);
                    }
                    // Restarting sets the clock ticking from the new server value.
                    initTimer();
                    break;
            }
        } else {
            isTimeSyncInProgress = false;
        }
    }

    @Override
    public void onInternalServerError(String requestName, String message) {
     isTimeSyncInProgress = false;
    }

    @Override
    public void onAPIParsingException(JSONException ex, String requestName) {
        isTimeSyncInProgress = false;
    }

    public interface OnServerTimeSyncListener{
        public void onTimeSync(long timeInMilli);
    }
}
