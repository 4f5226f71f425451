// Stand-in for the maker's APM library class cn.draritro.apm.vision.Avenger (app monitoring):
// a plain stand-in that only records that it was started and stopped, and logs it.
package cn.draritro.apm.vision;

import android.app.Application;
import android.util.Log;

public class Avenger {
    private static final String TAG = "Avenger";
    private static final Avenger instance = new Avenger();

    private Application application;
    private boolean running;

    private Avenger() {
    }

    public static Avenger getInstance() {
        return instance;
    }

    public synchronized void initSystem(Application application) {
        this.application = application;
        running = true;
        Log.d(TAG, "initSystem " + (application == null ? "null" : application.getPackageName()));
    }

    public synchronized void onDestory() {
        running = false;
        application = null;
        Log.d(TAG, "onDestory");
    }
}
