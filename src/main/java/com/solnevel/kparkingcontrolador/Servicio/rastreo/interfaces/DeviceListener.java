package com.solnevel.kparkingcontrolador.Servicio.rastreo.interfaces;

/**
 * Device-state callbacks; boolean arguments report on/off and the int arguments carry the raw
 * state values.
 */
public interface DeviceListener {
    void onGpsStatusChange(boolean estado);

    void onBluetoothStatusChange(boolean estado);

    void onScreenStatusChange(boolean estado);

    void onIgnitionStatusChange(boolean isIgnition);

    void onDataConnectionState(int dataState);

    void onNetworkConnection(int networkState);

    void onSignalStrengths(int signalStrength);

    void onBatteryChanged(int level, int scale, int status);

    void onShutdown();

    void onBatteryStatusLevel(int batteryStatus);

    void onBatteryStatusCharging(int status);

    void onDateChanged();

}
