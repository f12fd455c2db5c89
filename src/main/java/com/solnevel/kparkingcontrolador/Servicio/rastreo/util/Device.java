/*
 * Reports device state for tracking frames in two ways. Static getters read the connection type,
 * GPS, mobile network type, battery, this app's data traffic and a thermal zone on demand. An
 * instance registers a broadcast receiver in its constructor and forwards battery, connectivity,
 * location-provider and screen broadcasts to a DeviceListener. The receiver is registered before
 * any listener can be set, so broadcasts that arrive first are dropped. unregisterReceiver clears
 * the listener and releases the receiver; Android throws if it is called a second time.
 */
package com.solnevel.kparkingcontrolador.Servicio.rastreo.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.TrafficStats;
import android.os.BatteryManager;
import android.telephony.TelephonyManager;

import com.solnevel.kparkingcontrolador.Servicio.rastreo.interfaces.DeviceListener;

import java.io.BufferedReader;
import java.io.FileReader;

/**
 * Estado del dispositivo para las tramas de rastreo: bateria, red, GPS, pantalla y consumo de
 * datos. Mientras esta registrado avisa los cambios al DeviceListener.
 */
public class Device {
    private Context context;
    private DeviceListener deviceListener;

    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // With no listener or no action the broadcast is ignored, including the sticky battery
            // intent delivered right at registration.
            if (deviceListener == null || intent.getAction() == null) return;
            switch (intent.getAction()) {
                case Intent.ACTION_BATTERY_CHANGED:
                    int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
                    int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
                    int plugged = intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, 0);
                    // EXTRA_TEMPERATURE comes in tenths of a degree, and integer division
                    // truncates, so 315 gives 31.
                    int temperatura = intent.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, 0) / 10;
                    // A missing level or scale, or a zero scale that would divide by zero, skips
                    // all three battery callbacks.
                    if (level < 0 || scale <= 0) break;
                    // Integer percentage: a level of 45 on a scale of 50 gives 90.
                    int nivel = level * 100 / scale;
                    // Se avisa el nivel en porcentaje, si esta conectado (0 no, 1 AC, 2 USB) y la temperatura.
                    deviceListener.onBatteryChanged(nivel, plugged, temperatura);
                    deviceListener.onBatteryStatusLevel(nivel);
                    deviceListener.onBatteryStatusCharging(plugged);
                    break;
                case ConnectivityManager.CONNECTIVITY_ACTION:
                    // The type code is read fresh from ConnectivityManager, not from the intent's
                    // extras.
                    deviceListener.onNetworkConnection(getTipoConexion(context));
                    break;
                case LocationManager.PROVIDERS_CHANGED_ACTION:
                    // The broadcast only says that some provider changed, so the GPS provider is
                    // queried again.
                    deviceListener.onGpsStatusChange(getGPSStatus(context) == 1);
                    break;
                case Intent.ACTION_SCREEN_ON:
                    deviceListener.onScreenStatusChange(true);
                    break;
                case Intent.ACTION_SCREEN_OFF:
                    deviceListener.onScreenStatusChange(false);
                    break;
            }
        }
    };

    public Device(Context context) {
        this.context = context;
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_BATTERY_CHANGED);
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        filter.addAction(LocationManager.PROVIDERS_CHANGED_ACTION);
        filter.addAction(Intent.ACTION_SCREEN_ON);
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        // Registered on the context passed in, which is kept so that unregisterReceiver can use
        // the same one.
        context.registerReceiver(receiver, filter);
    }

    public void setDeviceListener(DeviceListener deviceListener) {
        this.deviceListener = deviceListener;
    }

    public void unregisterReceiver() {
        deviceListener = null;
        context.unregisterReceiver(receiver);
    }

    /*0 sin conexion, 1 wifi, 2 datos moviles, 3 otra*/
    public static int getTipoConexion(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager != null ? connectivityManager.getActiveNetworkInfo() : null;
        // No manager, no active network, or a network that is not connected all give 0.
        if (networkInfo == null || !networkInfo.isConnected()) return 0;
        switch (networkInfo.getType()) {
            case ConnectivityManager.TYPE_WIFI:
                return 1;
            case ConnectivityManager.TYPE_MOBILE:
                return 2;
            default:
                return 3;
        }
    }

    /*1 si el GPS esta activo*/
    public static int getGPSStatus(Context context) {
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // A missing LocationManager counts as GPS off.
        return locationManager != null && locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER) ? 1 : 0;
    }

    /*Tipo de red movil (TelephonyManager.NETWORK_TYPE_*); 0 si no hay o no se puede leer*/
    public static int getNetworkType(Context context) {
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        try {
            // When the phone-state permission is denied the platform throws SecurityException, and
            // that case is reported as 0.
            return telephonyManager != null ? telephonyManager.getNetworkType() : 0;
        } catch (SecurityException e) {
            return 0;
        }
    }

    /*[nivel, escala, temperatura en grados] de la bateria; -1 si no se conoce*/
    public static int[] getNivelBateria(Context context) {
        // Registering a null receiver for the sticky battery broadcast returns its last intent
        // without subscribing, so there is nothing to unregister afterwards.
        Intent bateria = context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        // Uses the same -1 values as the getIntExtra defaults below, so a missing intent and
        // missing extras look the same to the caller.
        if (bateria == null) return new int[]{-1, -1, 0};
        return new int[]{
                bateria.getIntExtra(BatteryManager.EXTRA_LEVEL, -1),
                bateria.getIntExtra(BatteryManager.EXTRA_SCALE, -1),
                bateria.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, 0) / 10};
    }

    /*Megas enviados y recibidos por esta aplicacion*/
    public static double getMegasUsoDatos(Context context) {
        int uid = context.getApplicationInfo().uid;
        long rx = TrafficStats.getUidRxBytes(uid);
        long tx = TrafficStats.getUidTxBytes(uid);
        // TrafficStats returns -1 (UNSUPPORTED) when a count is unavailable. Clamping each side to
        // 0 keeps one missing side from lowering the total; for example, 3,145,728 bytes give 3.0.
        long total = Math.max(rx, 0) + Math.max(tx, 0);
        return total / (1024.0 * 1024.0);
    }

    /*Temperatura del dispositivo en grados, de la primera zona termica; 0 si no se puede leer*/
    public static float obtenerTemperatura() {
        try (BufferedReader reader = new BufferedReader(new FileReader("/sys/class/thermal/thermal_zone0/temp"))) {
            String linea = reader.readLine();
            // An empty file yields a null line and so 0; text that is not a number throws and is
            // caught below.
            float valor = linea != null ? Float.parseFloat(linea.trim()) : 0;
            // El kernel la da en milesimas de grado.
            return valor > 1000 ? valor / 1000 : valor;
        } catch (Exception e) {
            // A missing file, no read access or unparsable text all return 0. Values above 1000
            // are treated as thousandths, so 42000 becomes 42.0 while 45 is returned unchanged.
            return 0;
        }
    }
}
