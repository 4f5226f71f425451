// Stand-in for the maker's APM library class cn.draritro.apm.vision.Avenger (app monitoring):
// a plain stand-in that only logs that it was started and stopped.
package cn.draritro.apm.vision;

import android.app.Application;
import android.util.Log;

public class Avenger {
    private static final String TAG = "Avenger";
    private static final Avenger instance = new Avenger();

    private Avenger() {
    }

    public static Avenger getInstance() {
        return instance;
    }

    public void initSystem(Application application) {
        Log.d(TAG, "initSystem " + (application == null ? "null" : application.getPackageName()));
    }

    public void onDestory() {
        Log.d(TAG, "onDestory");
    }
}
