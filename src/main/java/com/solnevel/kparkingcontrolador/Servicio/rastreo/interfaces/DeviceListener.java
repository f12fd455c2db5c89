/*
 * Callbacks for device state changes: GPS, Bluetooth, screen, ignition, data and network state,
 * signal strength, battery level, charging and temperature, shutdown and date change.
 */
package com.solnevel.kparkingcontrolador.Servicio.rastreo.interfaces;

public interface DeviceListener {
    void onGpsStatusChange(boolean estado);

    void onBluetoothStatusChange(boolean estado);

    void onScreenStatusChange(boolean estado);

    void onIgnitionStatusChange(boolean isIgnition);

    void onDataConnectionState(int dataState);

    void onNetworkConnection(int networkType);

    void onSignalStrengths(int signalStrength);

    void onBatteryChanged(int nivel, int plugged, int temperatura);

    void onShutdown();

    void onBatteryStatusLevel(int level);

    void onBatteryStatusCharging(int status);

    void onDateChanged();

}
