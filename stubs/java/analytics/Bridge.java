// Stand-in for Google Analytics for Firebase internals (the service bridge), which no registry serves; only the members this code calls.
package analytics;

import android.os.Bundle;
import android.os.RemoteException;

import com.google.android.gms.internal.measurement.InstanceIdCallback;

public class Bridge {
    public Service service;

    public Settings settings() {
        return new Settings();
    }

    public EventLogger logger() {
        return new EventLogger();
    }

    public Helper helper() {
        return new Helper();
    }

    public Utils utils() {
        return new Utils();
    }

    public void refresh() {
    }

    public static class Settings {
        public final Pref appInstanceId = new Pref();

        public ConsentState consentState() {
            return new ConsentState();
        }
    }

    public static class ConsentState {
        public boolean isGranted(Object flag) {
            return false;
        }
    }

    public static class Pref {
        public void set(String value) {
        }
    }

    public static class Helper {
        public void setAppInstanceId(String id) {
        }
    }

    public static class Utils {
        public void sendString(String value, InstanceIdCallback callback) {
        }
    }

    public interface Service {
        String getAppInstanceId(AppMetadata metadata) throws RemoteException;

        void sendDefaultEventParameters(Bundle parameters, AppMetadata metadata) throws RemoteException;
    }
}
