/*
 * Shared helper base activity: screens that extend it get hashing, device-id lookup, a progress
 * dialog, date and time formatting, image loading and JSON storage of the login response in
 * SharedPreferences. Methods that call getSharedPreferences, getPackageManager or getSystemService
 * on the instance itself need it to be a live activity, while others take a Context argument.
 * mostrarEspera and ocultarEspera share the pDialogo field, and each guardar/obtener preference
 * pair shares a file name plus the "config" key. The remaining methods do not depend on each other
 * and keep no state between calls.
 */
package com.solnevel.kparkingcontrolador.Utiles;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.location.LocationManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import com.google.gson.Gson;
import com.solnevel.kparkingcontrolador.R;
import com.solnevel.kparkingcontrolador.Response.ResponseLogin;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class Funciones extends AppCompatActivity {
    public interface OnComunicacionImagen {
        void respuestaCarga();

        void respuestaCargaBit(Bitmap bitmap);

        void respuestaError();
    }

    protected int hora, minuto;
    protected Context context;
    /**
     * Preference file holding the serialized login; clearLoginUsuario wipes the whole file.
     */
    protected static final String preferenceLoginUsuario = "loginUsuario";
    /**
     * A key, not a file name: both preference files store their JSON under this one entry.
     */
    protected final String preferenceConfig = "config";
    protected static final String preferenceEstadoAudio = "estadoAudio";
    protected AlertDialog dialogRezice;
    protected ProgressDialog progress;
    /**
     * Dialog opened by mostrarEspera and closed by ocultarEspera or by the user cancelling it.
     */
    protected ProgressDialog pDialogo;

    /**
     * Lower-case hex MD5 of the text's bytes in the platform default charset, 32 characters long;
     * returns null only if the runtime lacks MD5.
     */
    public String MD5(String texto) {
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            byte[] array = md.digest(texto.getBytes());
            StringBuffer sb = new StringBuffer();
            for (int i = 0; i < array.length; ++i) {
                // OR-ing 0x100 forces three hex digits, so the substring keeps a leading zero:
                // byte 0x0A becomes "10a", then "0a".
                sb.append(Integer.toHexString((array[i] & 0xFF) | 0x100).substring(1, 3));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
        }
        return null;
    }

    /**
     * Returns null when READ_PHONE_STATE is not granted, so callers must handle a missing id.
     */
    @SuppressLint("HardwareIds")
    public String getImei(Context context) {
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

        if (ActivityCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            return null;
        }

        // A device without telephony, one from Android 10 on (where reading the id throws), or one
        // that reports no id, uses the Settings.Secure id instead.
        if (telephonyManager == null || Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q || telephonyManager.getDeviceId() == null) {
            return idDispositivoUni(context);
        } else {
            return telephonyManager.getDeviceId();
        }
    }

    /**
     * ANDROID_ID from Settings.Secure; getImei falls back to this value.
     */
    @SuppressLint("HardwareIds")
    public String idDispositivoUni(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /**
     * Reports whether the GPS provider is on; if the lookup throws, it answers true, so callers
     * carry on as if GPS were enabled.
     */
    public boolean comprobarGPS(Context context) {
        try {
            LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        } catch (Exception e) {
            return true;
        }
    }

    /**
     * Shows a cancelable modal spinner; cancelling dismisses it and finishes the instance this
     * method is called on, not the activity argument. The dialog is kept in pDialogo, so a second
     * call replaces the reference and only the newest dialog can be closed by ocultarEspera.
     */
    public void mostrarEspera(Activity activity, String title) {
        pDialogo = ProgressDialog.show(activity, title, "Espere por favor...");
        pDialogo.setCancelable(true);
        pDialogo.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                pDialogo.dismiss();
                finish();
            }
        });
    }

    /**
     * Does nothing when no dialog was shown or it is already gone.
     */
    public void ocultarEspera() {
        if (pDialogo != null && pDialogo.isShowing()) {
            pDialogo.dismiss();
        }
    }

    /**
     * Hex SHA-256 of the UTF-8 bytes, 64 lower-case characters, because bytesToHex pads each byte
     * to two digits.
     */
    public static String SHA256(String texto) {
        MessageDigest md = null;
        try {
            md = MessageDigest.getInstance("SHA-256");
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        byte[] dataBytes = texto.getBytes(Charset.forName("UTF-8"));

        return bytesToHex(md.digest(dataBytes));
    }

    private static String bytesToHex(byte[] bytes) {
        StringBuffer result = new StringBuffer();
        for (int i = 0; i < bytes.length; i++) {
            String hex = Integer.toHexString(0xFF & bytes[i]);
            // toHexString drops leading zeros, so a byte like 0x05 yields "5" and gets a '0'
            // prefix, keeping two characters per byte.
            if (hex.length() == 1) {
                result.append('0');
            }
            result.append(hex);
        }
        return result.toString();
    }

    /**
     * Reads versionName from this package's info; returns an empty string if the package lookup
     * fails.
     */
    public String getVersionAppInternal() {
        String version = "";
        try {
            PackageInfo packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            version = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return version;
    }

    /**
     * Hides the soft keyboard attached to the field's window, using this activity's input service,
     * so it needs a live activity.
     */
    public void cerrarTeclado(EditText editText) {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }

    /**
     * Opens a 24-hour picker that starts at 08:00 and writes the choice into txtHora as "HH:mm".
     */
    public void horaRegistro(final TextView txtHora, Context context) {
        TimePickerDialog mTimePicker = new TimePickerDialog(context, new TimePickerDialog.OnTimeSetListener() {
            @SuppressLint("SetTextI18n")
            @Override
            public void onTimeSet(TimePicker timePicker, int selectedHour, int selectedMinute) {
                String h = String.valueOf(selectedHour);
                String m = String.valueOf(selectedMinute);
                // The branches pad the hour and the minute separately when below 10, and together
                // they cover every hour/minute combination against 10. Example: 9 and 5 give
                // "09:05", 14 and 30 give "14:30", 10 and 7 give "10:07".
                if (selectedHour > 10 && selectedMinute < 10) {
                    txtHora.setText(h + ":0" + m);
                } else if (selectedHour > 10 && selectedMinute > 10) {
                    txtHora.setText(h + ":" + m);
                } else if (selectedHour < 10 && selectedMinute > 10) {
                    txtHora.setText("0" + h + ":" + m);
                } else if (selectedHour < 10 && selectedMinute < 10) {
                    txtHora.setText("0" + h + ":0" + m);
                } else if (selectedHour == 0 && selectedMinute == 0) {
                    txtHora.setText("0" + h + ":0" + m);
                } else if (selectedHour == 10 && selectedMinute == 10) {
                    txtHora.setText(h + ":" + m);
                } else if (selectedHour == 10 && selectedMinute < 10) {
                    txtHora.setText(h + ":0" + m);
                } else if (selectedHour == 10 && selectedMinute > 10) {
                    txtHora.setText(h + ":" + m);
                } else if (selectedHour > 10 && selectedMinute == 10) {
                    txtHora.setText(h + ":" + m);
                } else if (selectedHour < 10 && selectedMinute == 10) {
                    txtHora.setText("0" + h + ":" + m);
                }
            }
        }, 8, 0, true);
        mTimePicker.setTitle("Seleccione la hora");
        mTimePicker.show();
    }

    /**
     * Today's date as yyyy-MM-dd in the device time zone; getFechaChatEnvio returns the same
     * format.
     */
    public String getFecha() {
        SimpleDateFormat curFormater = new SimpleDateFormat("yyyy-MM-dd");
        return curFormater.format(new Date());
    }

    /**
     * Unpadded 12-hour time with a marker, so 3:07:09 PM comes out as "3:7:9 PM"; the marker text
     * follows the default locale.
     */
    public String getHora() {
        SimpleDateFormat curFormater = new SimpleDateFormat("h:m:s a");
        return curFormater.format(new Date());
    }

    /**
     * Converts "h:mm am/pm" text to 24-hour "H:mm:00". "3:45 pm" gives "15:45:00", "12:10 am"
     * gives "0:10:00", and "12:10 pm" reaches the last branch and stays "12:10:00". Any seconds in
     * the input are dropped. The input needs a space before the marker and a colon in the time, or
     * the array indexing throws.
     */
    public String formatoHora(String horaAmPm) {
        String[] palabras = horaAmPm.split(" ");
        String[] palabras2 = palabras[0].split(":");
        String hora24;
        int ndhora;
        if (palabras[1].equalsIgnoreCase("pm") && Integer.parseInt(palabras2[0]) < 12) {
            ndhora = Integer.parseInt(palabras2[0]);
            ndhora = ndhora + 12;
            hora24 = String.valueOf(ndhora) + ":" + palabras2[1] + ":00";
        } else if (palabras[1].equalsIgnoreCase("am") && Integer.parseInt(palabras2[0]) == 12) {
            ndhora = Integer.parseInt(palabras2[0]);
            ndhora = ndhora - 12;
            hora24 = String.valueOf(ndhora) + ":" + palabras2[1] + ":00";
        } else {
            ndhora = Integer.parseInt(palabras2[0]);
            hora24 = String.valueOf(ndhora) + ":" + palabras2[1] + ":00";
        }
        return hora24;
    }

    /**
     * Builds the id, an underscore and a "yyyy-MM-dd hh:mm:ss" stamp in the default locale with a
     * 12-hour hour field; id 7 gives "7_" followed by that stamp.
     */
    public String crearNameImagenes(int id) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss", Locale.getDefault());
        String dateString = sdf.format(new Date());
        return String.valueOf(id).concat("_").concat(dateString);
    }

    /**
     * Loads url into imageView through the Universal Image Loader singleton, which it initialises
     * with default settings on each call. Images are cached on disk and decoded as RGB_565, with
     * no alpha and two bytes per pixel.
     */
    public void cargarImagen(final ImageView imageView, String url, Context context, final OnComunicacionImagen onComunicacionImagen) {
        ImageLoader imageLoader = ImageLoader.getInstance();
        imageLoader.init(ImageLoaderConfiguration.createDefault(context));

        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .bitmapConfig(Bitmap.Config.RGB_565)
                .cacheOnDisk(true)
                .build();
        imageLoader.displayImage(url, imageView, options, new SimpleImageLoadingListener() {
            @Override
            public void onLoadingComplete(String imageUri, final View view, Bitmap loadedImage) {
                super.onLoadingComplete(imageUri, view, loadedImage);
                // On success the listener hears respuestaCarga first. The view then gets the
                // bitmap, or the camera drawable if no URI was reported, and finally
                // respuestaCargaBit receives the bitmap.
                onComunicacionImagen.respuestaCarga();
                if (imageUri != null) {
                    imageView.setImageBitmap(loadedImage);
                } else {
                    imageView.setImageResource(R.drawable.ic_menu_camera);
                }
                onComunicacionImagen.respuestaCargaBit(loadedImage);
            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                super.onLoadingFailed(imageUri, view, failReason);
                // Failures report only respuestaError; the view is left as the loader set it.
                onComunicacionImagen.respuestaError();
            }
        });
    }

    public String getFechaChatEnvio() {
        SimpleDateFormat curFormater = new SimpleDateFormat("yyyy-MM-dd");
        return curFormater.format(new Date());
    }

    /**
     * Keeps the date part of a "date T time" value; text without a 'T' comes back whole.
     */
    public String convertirFecha(String fechaChat) {
        String[] p = fechaChat.split("T");
        return p[0];
    }

    /**
     * Serialises the login response to JSON with Gson and writes it asynchronously through apply,
     * replacing any earlier value.
     */
    public void guardarPreferenciaLoginUsuario(ResponseLogin responseLogin) {
        SharedPreferences preferences = getSharedPreferences(preferenceLoginUsuario, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        Gson gson = new Gson();
        editor.putString(preferenceConfig, gson.toJson(responseLogin));
        editor.apply();
    }

    /**
     * A missing or empty stored value makes Gson return null, so callers get an empty
     * ResponseLogin rather than null.
     */
    public ResponseLogin obtenerPreferenciaLoginUsuario(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(preferenceLoginUsuario, Context.MODE_PRIVATE);
        Gson gson = new Gson();
        ResponseLogin user = gson.fromJson(preferences.getString(preferenceConfig, ""), ResponseLogin.class);
        return user == null ? new ResponseLogin() : user;
    }

    /**
     * Same storage as the login pair but in its own file, so clearLoginUsuario leaves it intact;
     * it also holds a ResponseLogin.
     */
    public void guardarPreferenciaEstadoAudio(ResponseLogin responseLogin) {
        SharedPreferences preferences = getSharedPreferences(preferenceEstadoAudio, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        Gson gson = new Gson();
        editor.putString(preferenceConfig, gson.toJson(responseLogin));
        editor.apply();
    }

    public ResponseLogin obtenerPreferenciaEstadoAudio(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(preferenceEstadoAudio, Context.MODE_PRIVATE);
        Gson gson = new Gson();
        ResponseLogin user = gson.fromJson(preferences.getString(preferenceConfig, ""), ResponseLogin.class);
        return user == null ? new ResponseLogin() : user;
    }

    /**
     * Clears the whole login file, after which obtenerPreferenciaLoginUsuario returns an empty
     * ResponseLogin.
     */
    public void clearLoginUsuario() {
        getSharedPreferences(preferenceLoginUsuario, Context.MODE_PRIVATE).edit().clear().apply();
    }

    /**
     * Turns "year-month-day" into "day Month. year" with the Spanish month name, accepting the
     * month with or without a leading zero. Month "03" or "3" gives the day, then " Marzo. ", then
     * the year. Any other month text yields an empty string, and fewer than three dash-separated
     * parts throw.
     */
    public String fechaConMesEnLetras(String fecha) {
        String[] p = fecha.split("-");
        return p[1].equalsIgnoreCase("01") ? p[2] + " Enero. " + p[0] : p[1].equalsIgnoreCase("1") ? p[2] + " Enero. " + p[0] : p[1].equalsIgnoreCase("02") ? p[2] + " Febrero. " + p[0] : p[1].equalsIgnoreCase("2") ? p[2] + " Febrero. " + p[0] : p[1].equalsIgnoreCase("03") ? p[2] + " Marzo. " + p[0] : p[1].equalsIgnoreCase("3") ? p[2] + " Marzo. " + p[0] : p[1].equalsIgnoreCase("04") ? p[2] + " Abril. " + p[0] : p[1].equalsIgnoreCase("4") ? p[2] + " Abril. " + p[0] : p[1].equalsIgnoreCase("05") ? p[2] + " Mayo. " + p[0] : p[1].equalsIgnoreCase("5") ? p[2] + " Mayo. " + p[0] : p[1].equalsIgnoreCase("06") ? p[2] + " Junio. " + p[0] : p[1].equalsIgnoreCase("6") ? p[2] + " Junio. " + p[0] : p[1].equalsIgnoreCase("07") ? p[2] + " Julio. " + p[0] : p[1].equalsIgnoreCase("7") ? p[2] + " Julio. " + p[0] : p[1].equalsIgnoreCase("08") ? p[2] + " Agosto. " + p[0] : p[1].equalsIgnoreCase("8") ? p[2] + " Agosto. " + p[0] : p[1].equalsIgnoreCase("09") ? p[2] + " Septiembre. " + p[0] : p[1].equalsIgnoreCase("9") ? p[2] + " Septiembre. " + p[0] : p[1].equalsIgnoreCase("10") ? p[2] + " Octubre. " + p[0] : p[1].equalsIgnoreCase("11") ? p[2] + " Noviembre. " + p[0] : p[1].equalsIgnoreCase("12") ? p[2] + " Diciembre. " + p[0] : "";
    }
}
