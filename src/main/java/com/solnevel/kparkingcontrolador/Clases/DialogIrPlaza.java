/*
 * Shows a dialog of swipeable parking spaces (plazas) for one zone and turns the selected space's
 * state into a set of action buttons. A caller creates it, registers the liberarPlaza and
 * ponerCandado callbacks, then calls setDatosDialog. That call stores the list, finds the starting
 * index and wires a ViewPager whose page listener keeps posicion and the cached street and
 * coordinate fields current. Every button handler reads the plaza at posicion when clicked, so
 * each one acts on the page that is showing. Most handlers copy that plaza's fields into Intent
 * extras, start another screen and dismiss; freeing and locking first show a confirmation alert
 * and then call the registered callbacks.
 */
package com.solnevel.kparkingcontrolador.Clases;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.viewpager.widget.ViewPager;

import com.solnevel.kparkingcontrolador.Adaptador.PlazasPageAdapter;
import com.solnevel.kparkingcontrolador.Modelo.Plaza;
import com.solnevel.kparkingcontrolador.R;
import com.solnevel.kparkingcontrolador.Utiles.Funciones;

import java.util.ArrayList;
import java.util.List;

import static android.view.View.GONE;
import static android.view.View.VISIBLE;

/**
 * Its state lives in posicion and plazaList, and setDatosDialog must fill both before any button
 * is pressed, because the handlers index plazaList with posicion and the list starts out empty.
 */
public class DialogIrPlaza extends Dialog {

    /**
     * posicion is the index in plazaList of the page on screen; it starts at 0 and is rewritten by
     * setDatosDialog and onPageSelected. idControlador is read from the saved login once, at
     * construction, and later passed to the free callback.
     */
    private int posicion, idControlador;
    /**
     * Copies of the current page's values, refreshed by onPageSelected, that btnIrPlaza sends to
     * the map screen; zona holds the group title given to setDatosDialog.
     */
    private String zona, numPlaza, estadoPlaza, callePrincipal, calleSecundaria;
    private double latitudPlaza, longitudPlaza;
    /**
     * Callbacks the host registers; when one is null, its confirmation alert closes on accept
     * without acting and this dialog stays open.
     */
    private liberarPlaza liberarPlaza;
    private ponerCandado ponerCandado;

    private TextView txtZona, txtContador;
    private Button btnIrPlaza, btnRegistrarAlado, btnRegistrarTarjeta, btnRegistrarNotificacion,
            btnDetallePlaza, btnOcuparPlaza, btnRegistrarSancion, btnLiberarPlaza, btnPonerCandado, btnNuevaSancion;
    private ImageView imgCerrar;
    /**
     * Replaced, not copied, by the list passed to setDatosDialog, so the adapter and this dialog
     * share one list object.
     */
    private List<Plaza> plazaList;
    private Funciones funciones = new Funciones();


    /**
     * Inflates the layout, looks up every view and attaches all click handlers; it reads no plaza
     * data, so the handlers rely on setDatosDialog having run before the dialog is used.
     */
    protected DialogIrPlaza(final Context context) {
        super(context);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_registro_tarjeta);

        // The logged-in user's controller id, read from saved preferences once; the free
        // confirmation passes on this value.
        idControlador = funciones.obtenerPreferenciaLoginUsuario(context).getC().getIdControlador();
        txtZona = findViewById(R.id.txt_zona);
        txtContador = findViewById(R.id.txt_contador);
        btnIrPlaza = findViewById(R.id.btn_ir_plaza);
        imgCerrar = findViewById(R.id.img_cerrar);

        btnRegistrarAlado = findViewById(R.id.btn_registrar_alado);
        btnRegistrarTarjeta = findViewById(R.id.btn_registrar_tarjeta);
        btnRegistrarNotificacion = findViewById(R.id.btn_notificacion);
        btnDetallePlaza = findViewById(R.id.btn_detalle_plaza);
        btnOcuparPlaza = findViewById(R.id.btn_ocupar_plaza);
        btnRegistrarSancion = findViewById(R.id.btn_registrar_sancion);
        btnLiberarPlaza = findViewById(R.id.btn_liberar_plaza);
        btnPonerCandado = findViewById(R.id.btn_poner_candado);
        btnNuevaSancion = findViewById(R.id.btn_nueva_sancion);

        plazaList = new ArrayList<>();

        // The close icon only dismisses; neither callback is called.
        imgCerrar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        btnPonerCandado.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                // The controller id is read from preferences again at click time rather than taken
                // from the idControlador field.
                avisoPonerCandado(plazaList.get(posicion).getIdPlaza(), funciones.obtenerPreferenciaLoginUsuario(context).getC().getIdControlador());
            }
        });

        // Opens RegistrarTarjeta with tipoRegistro 1 and the current plaza's fields; the zone
        // comes from the label text, trimmed, not from the zona field.
        btnRegistrarAlado.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent ir = new Intent(getContext(), RegistrarTarjeta.class);
                ir.putExtra("tipoRegistro", 1);
                ir.putExtra("idPlaza", plazaList.get(posicion).getIdPlaza());
                ir.putExtra("zona", txtZona.getText().toString().trim());
                ir.putExtra("numPlaza", plazaList.get(posicion).getNumero());
                ir.putExtra("estadoPlaza", plazaList.get(posicion).getEstado());
                ir.putExtra("callePrincipal", plazaList.get(posicion).getPrincipal());
                ir.putExtra("calleSecundaria", plazaList.get(posicion).getSecundaria());
                ir.putExtra("placa", plazaList.get(posicion).getPlaca());
                ir.putExtra("idNotificacion", plazaList.get(posicion).getIdNotificacion());
                ir.putExtra("idEstadoPlaza", plazaList.get(posicion).getIdEstadoPlaza());
                ir.putExtra("posicionPlaza", posicion);
                ir.putExtra("idCuadra", plazaList.get(posicion).getIdCuadra());
                ir.putExtra("cuadra", plazaList.get(posicion).getCuadra());

                getContext().startActivity(ir);
                dismiss();
            }
        });

        btnRegistrarTarjeta.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                // Refuses only when the notification number is non-null, non-empty and the state
                // id is 13, all three together. For example, state 13 with a null number, or a
                // number with state 8, both go on to open RegistrarTarjeta with tipoRegistro 2.
                if(plazaList.get(posicion).getNumeroNotificacion() != null && !plazaList.get(posicion).getNumeroNotificacion().isEmpty()
                    && plazaList.get(posicion).getIdEstadoPlaza() == 13){
                    aviso("No se puede registrar parqueo, tiene una notificación activa.");
                }else {
                    Intent ir = new Intent(getContext(), RegistrarTarjeta.class);
                    ir.putExtra("tipoRegistro", 2);
                    ir.putExtra("idPlaza", plazaList.get(posicion).getIdPlaza());
                    ir.putExtra("zona", txtZona.getText().toString().trim());
                    ir.putExtra("numPlaza", plazaList.get(posicion).getNumero());
                    ir.putExtra("estadoPlaza", plazaList.get(posicion).getEstado());
                    ir.putExtra("callePrincipal", plazaList.get(posicion).getPrincipal());
                    ir.putExtra("calleSecundaria", plazaList.get(posicion).getSecundaria());
                    ir.putExtra("placa", plazaList.get(posicion).getPlaca());
                    ir.putExtra("idNotificacion", plazaList.get(posicion).getIdNotificacion());
                    ir.putExtra("idEstadoPlaza", plazaList.get(posicion).getIdEstadoPlaza());
                    ir.putExtra("posicionPlaza", posicion);
                    ir.putExtra("idCuadra", plazaList.get(posicion).getIdCuadra());
                    ir.putExtra("cuadra", plazaList.get(posicion).getCuadra());

                    getContext().startActivity(ir);
                    dismiss();
                }
            }
        });

        btnRegistrarNotificacion.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                // Extras are looked up by key name, so the keys used here and in the handlers
                // below must match what each target screen reads. Each button sends a different
                // subset of the plaza's fields.
                Intent ir = new Intent(getContext(), RegistrarNotificacion.class);
                ir.putExtra("zona", txtZona.getText().toString().trim());
                ir.putExtra("numPlaza", plazaList.get(posicion).getNumero());
                ir.putExtra("estadoPlaza", plazaList.get(posicion).getEstado());
                ir.putExtra("callePrincipal", plazaList.get(posicion).getPrincipal());
                ir.putExtra("calleSecundaria", plazaList.get(posicion).getSecundaria());
                ir.putExtra("placa", plazaList.get(posicion).getPlaca());

                getContext().startActivity(ir);
                dismiss();
            }
        });

        btnDetallePlaza.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                Intent ir = new Intent(getContext(), DetallePlaza.class);
                ir.putExtra("zona", txtZona.getText().toString().trim());
                ir.putExtra("numPlaza", plazaList.get(posicion).getNumero());
                ir.putExtra("idPlaza", plazaList.get(posicion).getIdPlaza());
                ir.putExtra("idEstadoPlaza", plazaList.get(posicion).getIdEstadoPlaza());
                ir.putExtra("idTipoPlaza", plazaList.get(posicion).getIdPlazaTipo());
                ir.putExtra("idEstadoCamara", plazaList.get(posicion).getIdEstadoPlazaCamara());
                ir.putExtra("estadoPlaza", plazaList.get(posicion).getEstado());
                ir.putExtra("posicionPlaza", posicion);
                ir.putExtra("placa", plazaList.get(posicion).getPlaca());

                getContext().startActivity(ir);
                dismiss();
            }
        });

        btnOcuparPlaza.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                Intent ir = new Intent(getContext(), TipoRegistro.class);
                ir.putExtra("idPlaza", plazaList.get(posicion).getIdPlaza());
                ir.putExtra("zona", txtZona.getText().toString().trim());
                ir.putExtra("numPlaza", plazaList.get(posicion).getNumero());
                ir.putExtra("estadoPlaza", plazaList.get(posicion).getEstado());
                ir.putExtra("callePrincipal", plazaList.get(posicion).getPrincipal());
                ir.putExtra("calleSecundaria", plazaList.get(posicion).getSecundaria());
                ir.putExtra("placa", plazaList.get(posicion).getPlaca());

                getContext().startActivity(ir);
                dismiss();
            }
        });

        btnRegistrarSancion.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                Intent ir = new Intent(getContext(), RegistrarSancion.class);
                ir.putExtra("zona", txtZona.getText().toString().trim());
                ir.putExtra("numPlaza", plazaList.get(posicion).getNumero());
                ir.putExtra("idPlaza", plazaList.get(posicion).getIdPlaza());
                ir.putExtra("idEstadoPlaza", plazaList.get(posicion).getIdEstadoPlaza());
                ir.putExtra("idTipoPlaza", plazaList.get(posicion).getIdPlazaTipo());
                ir.putExtra("idEstadoCamara", plazaList.get(posicion).getIdEstadoPlazaCamara());
                ir.putExtra("estadoPlaza", plazaList.get(posicion).getEstado());
                ir.putExtra("posicionPlaza", posicion);
                ir.putExtra("callePrincipal", plazaList.get(posicion).getPrincipal());
                ir.putExtra("calleSecundaria", plazaList.get(posicion).getSecundaria());
                ir.putExtra("idCuadra", plazaList.get(posicion).getIdCuadra());
                ir.putExtra("cuadra", plazaList.get(posicion).getCuadra());

                getContext().startActivity(ir);
                dismiss();
            }
        });

        btnLiberarPlaza.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                // With state id 10, freeing opens DetallePlaza directly and shows no confirmation;
                // every other state goes through avisoLiberar.
                if(plazaList.get(posicion).getIdEstadoPlaza() == 10){
                    Intent ir = new Intent(getContext(), DetallePlaza.class);
                    ir.putExtra("zona", txtZona.getText().toString().trim());
                    ir.putExtra("numPlaza", plazaList.get(posicion).getNumero());
                    ir.putExtra("idPlaza", plazaList.get(posicion).getIdPlaza());
                    ir.putExtra("idEstadoPlaza", plazaList.get(posicion).getIdEstadoPlaza());
                    ir.putExtra("idTipoPlaza", plazaList.get(posicion).getIdPlazaTipo());
                    ir.putExtra("idEstadoCamara", plazaList.get(posicion).getIdEstadoPlazaCamara());
                    ir.putExtra("estadoPlaza", plazaList.get(posicion).getEstado());
                    ir.putExtra("posicionPlaza", posicion);

                    getContext().startActivity(ir);
                    dismiss();
                }else {
                    avisoLiberar("¿Está seguro que desea liberar la plaza?");
                }
            }
        });

        btnIrPlaza.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                // Unlike the other buttons, this one sends the fields cached by onPageSelected,
                // including latitude and longitude, instead of reading plazaList at click time.
                // Both sources describe the same page once onPageSelected has run for it.
                Intent ir = new Intent(getContext(), MapaMotorizado.class);
                ir.putExtra("zona", zona);
                ir.putExtra("numPlaza",numPlaza);
                ir.putExtra("estadoPlaza",estadoPlaza);
                ir.putExtra("callePrincipal", callePrincipal);
                ir.putExtra("calleSecundaria", calleSecundaria);
                ir.putExtra("latitudPlaza", latitudPlaza);
                ir.putExtra("longitudPlaza", longitudPlaza);
                getContext().startActivity(ir);
                dismiss();
            }
        });

        btnNuevaSancion.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                // Starts AgregarSancion but, unlike the other buttons, does not call dismiss.
                Intent ir = new Intent(getContext(), AgregarSancion.class);
                ir.putExtra("idPlaza", plazaList.get(posicion).getIdPlaza());
                ir.putExtra("placa", plazaList.get(posicion).getPlaca());
                ir.putExtra("alias", plazaList.get(posicion).getAlias());
                getContext().startActivity(ir);
            }
        });
    }

    /**
     * Implemented by the host to free a plaza; avisoLiberar calls it with the current index, the
     * plaza number and id, tipoAccion 1 and idControlador.
     */
    public interface liberarPlaza{
        void respuestaLiberar(int position, String numPlaza, int idPlaza, int tipoAccion, int idControlador);
    }

    public void setLiberarPlaza(liberarPlaza liberarPlaza) {this.liberarPlaza = liberarPlaza;}

    /**
     * Implemented by the host to lock a plaza; avisoPonerCandado calls it with the plaza id, the
     * fixed state id 14 and the controller id.
     */
    public interface ponerCandado{
        void candado(int idPlaza, int idEstadoPlaza, int idControlador);
    }

    public void setPonerCandado(ponerCandado ponerCandado) {this.ponerCandado = ponerCandado;}

    /**
     * Must be called before showing the dialog; it replaces plazaList and picks the starting page
     * from idPlaza. estado is forwarded but not used by estadoBotones.
     */
    public void setDatosDialog(List<Plaza> plazas, String groupTitle, int idEstadoPlaza, int idTipoPlaza, int idPlaza, String estado, String placa) {
        // The adapter gets the same list that becomes plazaList, so ViewPager page indexes and
        // posicion refer to the same items.
        PlazasPageAdapter customSwipeAdapter = new PlazasPageAdapter(getContext(), plazas);

        ViewPager viewPager = findViewById(R.id.viewpager_plaza);
        plazaList = plazas;

        // Linear search for idPlaza. If several plazas share the id, the last one wins; if none
        // matches, posicion keeps its previous value, which is 0 on first use. The list must not
        // be empty, because onPageSelected below reads plazaList.get(posicion).
        for (int i = 0; i < plazas.size(); i++) {
            if (plazas.get(i).getIdPlaza() == idPlaza) {
                posicion = i;
            }
        }

        // Sets the buttons from the caller's arguments, but onPageSelected below sets them again
        // from the plaza at posicion, so the list's values decide what finally shows.
        estadoBotones(idEstadoPlaza, idTipoPlaza, estado, placa);

        txtContador = findViewById(R.id.txt_contador);
        txtZona.setText(groupTitle);
        zona = groupTitle;
        viewPager.addOnPageChangeListener(viewPagerPageChangeListener);
        viewPager.setAdapter(customSwipeAdapter);
        viewPager.addOnPageChangeListener(viewPagerPageChangeListener);
        // setCurrentItem fires onPageSelected only when posicion is not 0, so the starting page is
        // also selected here to fill numPlaza, coordinates and street fields for btnIrPlaza.
        viewPager.setCurrentItem(posicion);
        viewPagerPageChangeListener.onPageSelected(posicion);
        // The counter is one-based; for example, posicion 2 in a list of 5 shows "3 / 5".
        if (posicion == plazas.size()) {
            txtContador.setText((posicion - 1) + " / " + plazas.size());
        } else {
            txtContador.setText((posicion + 1) + " / " + plazas.size());
        }

        // Hide the "register next to" button when the following plaza number contains a dash
        for (int i = posicion; i < plazas.size() - 1; i++) {
            // The check reads the plaza right after posicion, and the loop runs only when posicion
            // is not the last index. For example, posicion 1 in a list of 4 whose next number is
            // "12-A" hides the button.
            if (posicion < plazas.size()) {
                if (plazas.get(posicion + 1).getNumero().contains("-") ){
                    btnRegistrarAlado.setVisibility(GONE);
                }
            } else {
                btnRegistrarAlado.setVisibility(VISIBLE);
            }
        }
    }

    /**
     * Keeps posicion, the visible buttons and the cached map fields in step with the page on
     * screen; only onPageSelected does any work.
     */
    ViewPager.OnPageChangeListener viewPagerPageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            // Must be updated first, because every later read here and every button handler
            // indexes plazaList with it.
            posicion = position;
            // estadoBotones ignores the estado argument, so only state, type and plate matter.
            estadoBotones(plazaList.get(posicion).getIdEstadoPlaza(), plazaList.get(posicion).getIdPlazaTipo(),
                    plazaList.get(posicion).getEstado(), plazaList.get(posicion).getPlaca());
            numPlaza = plazaList.get(posicion).getNumero();
            estadoPlaza = plazaList.get(posicion).getEstado();
            callePrincipal = plazaList.get(posicion).getPrincipal();
            calleSecundaria = plazaList.get(posicion).getSecundaria();
            latitudPlaza = plazaList.get(posicion).getLatitud();
            longitudPlaza = plazaList.get(posicion).getLongitud();
            // As at setup, "register next to" is hidden when the following plaza number contains
            // a dash; estadoBotones above has just reset it by state.
            if (posicion < plazaList.size() - 1 && plazaList.get(posicion + 1).getNumero().contains("-")) {
                btnRegistrarAlado.setVisibility(GONE);
            }
            // Same one-based counter as at setup; page index 0 of 6 shows "1 / 6".
            if(position == plazaList.size()) {
                txtContador.setText(((position - 1)) + " / " + plazaList.size());
            }else{
                txtContador.setText(((position + 1)) + " / " + plazaList.size());
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };

    /**
     * Maps a state id, plus the type id in state 1, to button visibility. Each branch sets only
     * some buttons: btnOcuparPlaza is set only in states 5 and 14, btnRegistrarNotificacion only
     * in 5, 14, 6, 4 and 11, and btnRegistrarSancion is left alone in 4 and 11. A state with no
     * branch, such as 13, changes nothing. Buttons left alone keep what the previous call or the
     * layout gave them, so the result can depend on the page shown before.
     */
    public void estadoBotones(int idEstadoPlaza, int idTipoPlaza, String estado, String placa){
        if(idEstadoPlaza == 1){
            // In state 1 the only difference between types is card registration, which is shown
            // only for type 1.
            if(idTipoPlaza==1) {
                btnRegistrarAlado.setVisibility(GONE);
                btnRegistrarTarjeta.setVisibility(VISIBLE);
                btnDetallePlaza.setVisibility(GONE);
                btnRegistrarSancion.setVisibility(VISIBLE);
                btnLiberarPlaza.setVisibility(GONE);
                btnPonerCandado.setVisibility(GONE);
            }else{
                btnRegistrarAlado.setVisibility(GONE);
                btnRegistrarTarjeta.setVisibility(GONE);
                btnDetallePlaza.setVisibility(GONE);
                btnRegistrarSancion.setVisibility(VISIBLE);
                btnLiberarPlaza.setVisibility(GONE);
                btnPonerCandado.setVisibility(GONE);
            }
        }else if(idEstadoPlaza == 8){
            btnRegistrarAlado.setVisibility(VISIBLE);
            btnRegistrarTarjeta.setVisibility(VISIBLE);
            btnDetallePlaza.setVisibility(VISIBLE);
            btnLiberarPlaza.setVisibility(VISIBLE);
            btnRegistrarSancion.setVisibility(VISIBLE);
            btnPonerCandado.setVisibility(GONE);
            btnNuevaSancion.setVisibility(GONE);
        }else if(idEstadoPlaza == 10){
            btnRegistrarAlado.setVisibility(VISIBLE);
            btnRegistrarTarjeta.setVisibility(GONE);
            btnDetallePlaza.setVisibility(VISIBLE);
            btnLiberarPlaza.setVisibility(VISIBLE);
            btnRegistrarSancion.setVisibility(VISIBLE);
            btnPonerCandado.setVisibility(GONE);
            btnNuevaSancion.setVisibility(GONE);
        }else if(idEstadoPlaza == 7){
            btnRegistrarAlado.setVisibility(GONE);
            btnRegistrarTarjeta.setVisibility(GONE);
            btnDetallePlaza.setVisibility(GONE);
            btnLiberarPlaza.setVisibility(VISIBLE);
            btnRegistrarSancion.setVisibility(VISIBLE);
            btnPonerCandado.setVisibility(GONE);
            btnNuevaSancion.setVisibility(GONE);
        }else if(idEstadoPlaza == 9){
            btnRegistrarAlado.setVisibility(VISIBLE);
            btnRegistrarTarjeta.setVisibility(VISIBLE);
            // In state 9 the detail button depends on the plate: a null plate hides it, but an
            // empty string still shows it.
            if(placa != null){
                btnDetallePlaza.setVisibility(VISIBLE);
            }else{
                btnDetallePlaza.setVisibility(GONE);
            }
            btnLiberarPlaza.setVisibility(VISIBLE);
            btnRegistrarSancion.setVisibility(VISIBLE);
            btnPonerCandado.setVisibility(GONE);
            btnNuevaSancion.setVisibility(GONE);
        }else if(idEstadoPlaza == 15){
            btnRegistrarAlado.setVisibility(VISIBLE);
            btnRegistrarTarjeta.setVisibility(GONE);
            btnDetallePlaza.setVisibility(VISIBLE);
            btnLiberarPlaza.setVisibility(VISIBLE);
            btnRegistrarSancion.setVisibility(VISIBLE);
            btnPonerCandado.setVisibility(GONE);
            btnNuevaSancion.setVisibility(GONE);
        }else if(idEstadoPlaza == 5){
            btnRegistrarAlado.setVisibility(GONE);
            btnRegistrarTarjeta.setVisibility(GONE);
            btnRegistrarNotificacion.setVisibility(GONE);
            btnDetallePlaza.setVisibility(GONE);
            btnOcuparPlaza.setVisibility(GONE);
            btnLiberarPlaza.setVisibility(VISIBLE);
            btnRegistrarSancion.setVisibility(GONE);
            btnPonerCandado.setVisibility(GONE);
            btnNuevaSancion.setVisibility(GONE);
        }else if(idEstadoPlaza == 14){
            btnRegistrarAlado.setVisibility(GONE);
            btnRegistrarTarjeta.setVisibility(GONE);
            btnRegistrarNotificacion.setVisibility(GONE);
            btnDetallePlaza.setVisibility(VISIBLE);
            btnOcuparPlaza.setVisibility(GONE);
            btnLiberarPlaza.setVisibility(GONE);
            btnRegistrarSancion.setVisibility(GONE);
            btnPonerCandado.setVisibility(GONE);
            btnNuevaSancion.setVisibility(GONE);
        }else if(idEstadoPlaza == 6){
            btnRegistrarAlado.setVisibility(GONE);
            btnRegistrarTarjeta.setVisibility(VISIBLE);
            btnRegistrarNotificacion.setVisibility(GONE);
            btnDetallePlaza.setVisibility(GONE);
            btnLiberarPlaza.setVisibility(VISIBLE);
            btnRegistrarSancion.setVisibility(VISIBLE);
            btnPonerCandado.setVisibility(GONE);
            btnNuevaSancion.setVisibility(GONE);
        }else if(idEstadoPlaza == 4){
            btnRegistrarAlado.setVisibility(GONE);
            btnRegistrarTarjeta.setVisibility(GONE);
            btnRegistrarNotificacion.setVisibility(GONE);
            btnDetallePlaza.setVisibility(VISIBLE);
            btnLiberarPlaza.setVisibility(GONE);
            // State 4 is the only branch that shows the lock and new-sanction buttons.
            btnPonerCandado.setVisibility(VISIBLE);
            btnNuevaSancion.setVisibility(VISIBLE);
        }else if(idEstadoPlaza == 11){
            btnRegistrarAlado.setVisibility(GONE);
            btnRegistrarTarjeta.setVisibility(VISIBLE);
            btnRegistrarNotificacion.setVisibility(VISIBLE);
            btnDetallePlaza.setVisibility(GONE);
            btnLiberarPlaza.setVisibility(VISIBLE);
            btnPonerCandado.setVisibility(GONE);
            btnNuevaSancion.setVisibility(GONE);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        dismiss();
    }

    /**
     * Single-button alert used to refuse card registration; accepting only closes the alert.
     */
    private void aviso(String mensaje) {
        new AlertDialog.Builder(getContext())
                .setMessage(mensaje)
                .setTitle("AVISO")
                .setPositiveButton("ACEPTAR", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {  dialog.cancel();   }
                }).show()
        ;
    }

    /**
     * Freeing confirmation. On accept it reports the plaza at posicion as it is at that moment,
     * with tipoAccion 1, and it closes this dialog only when a callback is registered.
     */
    private void avisoLiberar(String mensaje) {
        new AlertDialog.Builder(getContext())
                .setMessage(mensaje)
                .setTitle("AVISO")
                .setPositiveButton("ACEPTAR", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                        if(liberarPlaza != null){
                            liberarPlaza.respuestaLiberar(posicion, plazaList.get(posicion).getNumero(), plazaList.get(posicion).getIdPlaza(), 1, idControlador);
                            dismiss();
                        }
                    }
                }).setNegativeButton("CANCELAR",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                }).show()
        ;
    }

    /**
     * The plaza id is captured when the lock button is clicked, whereas avisoLiberar reads
     * posicion when the user accepts.
     */
    private void avisoPonerCandado(final int idPlaza, final int idControlador) {
        new AlertDialog.Builder(getContext())
                .setMessage("¿Está seguro que desea colocar el candado al vehículo?")
                .setTitle("AVISO IMPORTANTE")
                .setPositiveButton("ACEPTAR", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                        if(ponerCandado != null){
                            ponerCandado.candado(idPlaza, 14, idControlador);
                            dismiss();
                        }
                    }
                }).setNegativeButton("CANCELAR",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                }).show()
        ;
    }
}
