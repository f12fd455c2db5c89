/*
 * Holds a code string and reports a token as valid only when that code equals "TokenValid".
 */
package com.solnevel.kparkingcontrolador.Response;

import android.util.Log;

public class ResponseMapboxToken {

    private String code;

    public boolean isTokenValid() {
        // A null code returns false before logging, because Log.e would be given a null message.
        if (code == null)
            return false;
        Log.e("tokenmapbox",code);
        // Exact, case-sensitive match; any other text, including an empty string, gives false.
        return code.equals("TokenValid");
    }

}
