package com.oblero.runking;

import android.location.GnssStatus;
import android.location.GpsStatus;
import android.location.LocationManager;

import java.util.Set;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.util.ReflectionHelpers;

/**
 * Keeps the GpsStatus calls as Android does for apps that target 30 or lower, which Robolectric
 * refuses on SDK 35 whatever the target: listeners are kept until removed, told of each simulated
 * GNSS status, and getGpsStatus reads the last one.
 */
@Implements(LocationManager.class)
public class GpsStatusLocationManager extends ShadowLocationManager {
    private GnssStatus lastStatus = new GnssStatus.Builder().build();

    private Set<GpsStatus.Listener> listeners() {
        if (RuntimeEnvironment.getApplication().getApplicationInfo().targetSdkVersion > 30) {
            throw new UnsupportedOperationException("GpsStatus APIs not supported");
        }
        return ReflectionHelpers.getField(this, "gpsStatusListeners");
    }

    @Implementation
    @Override
    protected boolean addGpsStatusListener(GpsStatus.Listener listener) {
        return listeners().add(listener);
    }

    @Implementation
    @Override
    protected void removeGpsStatusListener(GpsStatus.Listener listener) {
        listeners().remove(listener);
    }

    @Implementation
    protected GpsStatus getGpsStatus(GpsStatus status) {
        listeners();
        return GpsStatus.create(lastStatus, 0);
    }

    @Override
    public void simulateGnssStatus(GnssStatus status) {
        lastStatus = status;
        super.simulateGnssStatus(status);
        for (GpsStatus.Listener listener : getGpsStatusListeners()) {
            listener.onGpsStatusChanged(GpsStatus.GPS_EVENT_SATELLITE_STATUS);
        }
    }
}
