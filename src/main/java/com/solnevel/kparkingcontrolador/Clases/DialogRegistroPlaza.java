/*
 * Shows a dialog for one parking space picked from a list, with a ViewPager that lets the user
 * swipe through the other spaces in that list. The caller builds the dialog and must then call
 * setDatosDialog, which stores the list and finds the chosen space's index in posicion. It also
 * sets the first button layout through estadoBotones and attaches the page listener that keeps
 * posicion and the buttons in step on each swipe. Each action button reads plazaList at posicion,
 * puts that space's data into Intent extras and starts the matching activity. Releasing a space
 * goes through a confirmation alert and reports back through the liberarPlaza callback.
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

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.viewpager.widget.ViewPager;

import com.solnevel.kparkingcontrolador.Adaptador.PlazasPageAdapter;
import com.solnevel.kparkingcontrolador.Modelo.Plaza;
import com.solnevel.kparkingcontrolador.R;
import com.solnevel.kparkingcontrolador.Utiles.Funciones;

import java.util.ArrayList;
import java.util.List;

/**
 * All button handlers and the page listener share two fields, plazaList and posicion, as the
 * single record of which space is current; no handler keeps its own copy of the selected space.
 */
public class DialogRegistroPlaza extends Dialog {

    /**
     * Spaces shown in the pager. The list is empty until setDatosDialog replaces it with the
     * caller's list, so a button press before that call throws IndexOutOfBoundsException on
     * get(posicion).
     */
    private List<Plaza> plazaList;

    /**
     * Index into plazaList of the space on screen. It starts at 0, is set from the matching
     * idPlaza in setDatosDialog and is overwritten on every page selection.
     */
    private int posicion;
    private TextView txtZona;
    private TextView txtContador;
    /**
     * Controller id read once at construction and passed unchanged to the release callback.
     */
    private int idControlador;
    private ImageView imgCerrar;
    private Button btnRegistrarAlado;
    private Button btnRegistrarTarjeta;
    private Button btnRegistrarNotificacion;
    private Button btnDetallePlaza;
    private Button btnOcuparPlaza;
    private Button btnRegistrarSancion;
    private Button btnLiberarPlaza;
    private Button btnNuevaSancion;
    private Funciones funciones = new Funciones();

    /**
     * Receiver for confirmed releases; it may stay null.
     */
    private liberarPlaza liberarPlaza;

    /**
     * Callback for a confirmed release. It receives the pager index, the space number and id, an
     * action type and the controller id; the only call in this class sends action type 1.
     */
    public interface liberarPlaza{
        void respuestaLiberar(int posicion, String numero, int idPlaza, int tipoAccion, int idControlador);
    }

    /**
     * Optional setter. Without a listener, confirming a release closes only the alert and leaves
     * this dialog open.
     */
    public void setLiberarPlaza(DialogRegistroPlaza.liberarPlaza liberarPlaza) {
        this.liberarPlaza = liberarPlaza;
    }

    protected DialogRegistroPlaza(@NonNull Context context) {
        super(context);
        // Must run before setContentView, because the platform rejects window feature requests
        // once content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_registro_tarjeta);

        // Reads the controller id from the stored login preference through Funciones, so a login
        // must already be saved when the dialog is built.
        idControlador = funciones.obtenerPreferenciaLoginUsuario(context).getC().getIdControlador();


        txtZona = findViewById(R.id.txt_zona);
        txtContador = findViewById(R.id.txt_contador);
        imgCerrar = findViewById(R.id.img_cerrar);

        //Listado temporal de las plazas anteriores y posteriores
        plazaList = new ArrayList<>();

        btnRegistrarAlado = findViewById(R.id.btn_registrar_alado);
        btnRegistrarTarjeta = findViewById(R.id.btn_registrar_tarjeta);
        btnRegistrarNotificacion = findViewById(R.id.btn_notificacion);
        btnDetallePlaza = findViewById(R.id.btn_detalle_plaza);
        btnOcuparPlaza = findViewById(R.id.btn_ocupar_plaza);
        btnRegistrarSancion = findViewById(R.id.btn_registrar_sancion);
        btnLiberarPlaza = findViewById(R.id.btn_liberar_plaza);
        btnNuevaSancion = findViewById(R.id.btn_nueva_sancion);

        // The close icon only dismisses the dialog; no callback is made.
        imgCerrar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // Starts card registration for the adjoining space, marked with tipoRegistro 1. Unlike the
        // regular card button, it has no notification check and sends no alias.
        btnRegistrarAlado.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(getContext(), RegistrarTarjeta.class);
                i.putExtra("tipoRegistro", 1);//1 si es alado
                i.putExtra("idPlaza", plazaList.get(posicion).getIdPlaza());
                i.putExtra("zona", txtZona.getText().toString().trim());
                i.putExtra("numPlaza", plazaList.get(posicion).getNumero());
                i.putExtra("estadoPlaza", plazaList.get(posicion).getEstado());
                i.putExtra("callePrincipal", plazaList.get(posicion).getPrincipal());
                i.putExtra("calleSecundaria", plazaList.get(posicion).getSecundaria());
                i.putExtra("placa", plazaList.get(posicion).getPlaca());
                i.putExtra("idNotificacion", plazaList.get(posicion).getIdNotificacion());
                i.putExtra("idEstadoPlaza",  plazaList.get(posicion).getIdEstadoPlaza());
                i.putExtra("posicionPlaza", posicion);
                i.putExtra("idCuadra", plazaList.get(posicion).getIdCuadra());
                i.putExtra("cuadra", plazaList.get(posicion).getCuadra());
                getContext().startActivity(i);
                dismiss();
            }
        });

        btnRegistrarTarjeta.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Blocks registration only when all three conditions hold: the notification number
                // is non-null, it is non-empty, and idEstadoPlaza is 13. For example, a space with
                // a notification number but state 11 still opens RegistrarTarjeta.
                if (plazaList.get(posicion).getNumeroNotificacion() != null && !plazaList.get(posicion).getNumeroNotificacion().isEmpty() && plazaList.get(posicion).getIdEstadoPlaza() == 13){
                    aviso("No se puede registrar parqueo, tiene una notificación activa.");
                }else{
                    Intent i = new Intent(getContext(), RegistrarTarjeta.class);
                    i.putExtra("tipoRegistro", 2);//2 si no es alado
                    i.putExtra("idPlaza", plazaList.get(posicion).getIdPlaza());
                    i.putExtra("zona", txtZona.getText().toString().trim());
                    i.putExtra("numPlaza", plazaList.get(posicion).getNumero());
                    i.putExtra("estadoPlaza", plazaList.get(posicion).getEstado());
                    i.putExtra("callePrincipal", plazaList.get(posicion).getPrincipal());
                    i.putExtra("calleSecundaria", plazaList.get(posicion).getSecundaria());
                    i.putExtra("alias", plazaList.get(posicion).getAlias());
                    i.putExtra("placa", plazaList.get(posicion).getPlaca());
                    i.putExtra("idNotificacion", plazaList.get(posicion).getIdNotificacion());
                    i.putExtra("idEstadoPlaza",  plazaList.get(posicion).getIdEstadoPlaza());
                    i.putExtra("posicionPlaza", posicion);
                    i.putExtra("idCuadra", plazaList.get(posicion).getIdCuadra());
                    i.putExtra("cuadra", plazaList.get(posicion).getCuadra());
                    getContext().startActivity(i);
                    dismiss();
                }
            }
        });

        // Sends only descriptive fields (zone, number, state, streets, plate) and no ids to
        // RegistrarNotificacion.
        btnRegistrarNotificacion.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(getContext(), RegistrarNotificacion.class);
                i.putExtra("zona", txtZona.getText().toString().trim());
                i.putExtra("numPlaza", plazaList.get(posicion).getNumero());
                i.putExtra("estadoPlaza", plazaList.get(posicion).getEstado());
                i.putExtra("callePrincipal", plazaList.get(posicion).getPrincipal());
                i.putExtra("calleSecundaria", plazaList.get(posicion).getSecundaria());
                i.putExtra("placa", plazaList.get(posicion).getPlaca());
                getContext().startActivity(i);
                dismiss();
            }
        });

        // Opens the detail screen with the ids it needs (space, state, type, camera state, block)
        // plus the pager index, so that screen can refer back to the same list position.
        btnDetallePlaza.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(getContext(), DetallePlaza.class);
                i.putExtra("zona", txtZona.getText().toString().trim());
                i.putExtra("numPlaza", plazaList.get(posicion).getNumero());
                i.putExtra("idPlaza", plazaList.get(posicion).getIdPlaza());
                i.putExtra("idEstadoPlaza", plazaList.get(posicion).getIdEstadoPlaza());
                i.putExtra("idTipoPlaza", plazaList.get(posicion).getIdPlazaTipo());
                i.putExtra("idEstadoCamara", plazaList.get(posicion).getIdEstadoPlazaCamara());
                i.putExtra("estadoPlaza", plazaList.get(posicion).getEstado());
                i.putExtra("idCuadra", plazaList.get(posicion).getIdCuadra());
                i.putExtra("posicionPlaza", posicion);
                i.putExtra("placa", plazaList.get(posicion).getPlaca());
                getContext().startActivity(i);
                dismiss();
            }
        });

        // Opens TipoRegistro for occupying the space, passing the same descriptive fields as the
        // notification button plus idPlaza.
        btnOcuparPlaza.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(getContext(), TipoRegistro.class);
                i.putExtra("idPlaza", plazaList.get(posicion).getIdPlaza());
                i.putExtra("zona", txtZona.getText().toString().trim());
                i.putExtra("numPlaza", plazaList.get(posicion).getNumero());
                i.putExtra("estadoPlaza", plazaList.get(posicion).getEstado());
                i.putExtra("callePrincipal", plazaList.get(posicion).getPrincipal());
                i.putExtra("calleSecundaria", plazaList.get(posicion).getSecundaria());
                i.putExtra("placa", plazaList.get(posicion).getPlaca());
                getContext().startActivity(i);
                dismiss();
            }
        });

        btnLiberarPlaza.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // State 10 does not release directly. The button opens DetallePlaza with the
                // detail button's extras minus idCuadra and placa, and every other state asks for
                // confirmation first.
                if (plazaList.get(posicion).getIdEstadoPlaza()== 10){
                    Intent i = new Intent(getContext(), DetallePlaza.class);
                    i.putExtra("zona", txtZona.getText().toString().trim());
                    i.putExtra("numPlaza", plazaList.get(posicion).getNumero());
                    i.putExtra("idPlaza", plazaList.get(posicion).getIdPlaza());
                    i.putExtra("idEstadoPlaza", plazaList.get(posicion).getIdEstadoPlaza());
                    i.putExtra("idTipoPlaza", plazaList.get(posicion).getIdPlazaTipo());
                    i.putExtra("idEstadoCamara", plazaList.get(posicion).getIdEstadoPlazaCamara());
                    i.putExtra("estadoPlaza", plazaList.get(posicion).getEstado());
                    i.putExtra("posicionPlaza", posicion);
                    getContext().startActivity(i);
                    dismiss();
                }else{
                    avisoLiberar("¿Está seguro que desea liberar la plaza?");
                }
            }
        });

        // Passes both the space ids and the street and block data to RegistrarSancion, then closes
        // the dialog.
        btnRegistrarSancion.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(getContext(), RegistrarSancion.class);
                i.putExtra("zona", txtZona.getText().toString().trim());
                i.putExtra("numPlaza", plazaList.get(posicion).getNumero());
                i.putExtra("idPlaza", plazaList.get(posicion).getIdPlaza());
                i.putExtra("idEstadoPlaza", plazaList.get(posicion).getIdEstadoPlaza());
                i.putExtra("idTipoPlaza", plazaList.get(posicion).getIdPlazaTipo());
                i.putExtra("idEstadoCamara", plazaList.get(posicion).getIdEstadoPlazaCamara());
                i.putExtra("estadoPlaza", plazaList.get(posicion).getEstado());
                i.putExtra("posicionPlaza", posicion);
                i.putExtra("callePrincipal", plazaList.get(posicion).getPrincipal());
                i.putExtra("calleSecundaria", plazaList.get(posicion).getSecundaria());
                i.putExtra("idCuadra", plazaList.get(posicion).getIdCuadra());
                i.putExtra("cuadra", plazaList.get(posicion).getCuadra());
                getContext().startActivity(i);
                dismiss();
            }
        });

        // Unlike the other actions this one does not dismiss, so the dialog is still showing when
        // AgregarSancion returns.
        btnNuevaSancion.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(getContext(), AgregarSancion.class);
                i.putExtra("idPlaza", plazaList.get(posicion).getIdPlaza());
                i.putExtra("placa", plazaList.get(posicion).getPlaca());
                i.putExtra("alias", plazaList.get(posicion).getAlias());
                getContext().startActivity(i);
            }
        });
    }

    /**
     * Listener attached to the pager in setDatosDialog. Only onPageSelected does work; the two
     * scroll callbacks are empty.
     */
    ViewPager.OnPageChangeListener viewPagerPageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            //Para obtener el último valor de la posición
            posicion = position;

            // Recomputes the buttons from the newly selected list entry. This must run before the
            // hyphen check below, because estadoBotones may make the adjoining-space button
            // visible and the check may then hide it again.
            estadoBotones(plazaList.get(posicion).getIdEstadoPlaza(), plazaList.get(posicion).getIdPlazaTipo(), plazaList.get(posicion).getEstado(),plazaList.get(posicion).getPlaca());

            // The counter is 1-based: selecting index 2 of a five-space list shows "3 / 5".
            if (position == plazaList.size()) {//Si la posicion es la última
                txtContador.setText((position - 1) + " / " + plazaList.size());
            } else {
                txtContador.setText((position + 1) + " / " + plazaList.size());
            }

            // Hides the adjoining-space button when the next space's number contains a hyphen.
            // Each pass checks the same entry, posicion + 1, and on the last page the loop does
            // not run, so the button keeps whatever estadoBotones set.
            for (int i = posicion; i < plazaList.size() - 1; i++) {
                if (posicion < plazaList.size()) {
                    if (plazaList.get(posicion + 1).getNumero().contains("-")) {
                        btnRegistrarAlado.setVisibility(View.GONE);
                    }
                } else {
                    btnRegistrarAlado.setVisibility(View.VISIBLE);
                }
            }
        }
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };


    /**
     * Fills the dialog and must be called before any button is used. For example, with five spaces
     * where the chosen idPlaza sits at index 2, posicion becomes 2, the pager opens on the third
     * page and the counter reads "3 / 5". The separate state, type, status and plate arguments
     * drive only the first button layout.
     */
    public void setDatosDialog (List<Plaza> plazaList, String zona, int idEstadoPlaza, int idPlazaTipo, int idPlaza, String estado, String placa){ //GUARDAR DATOS DE PLAZAS ----------------------------------------
        PlazasPageAdapter plazasPageAdapter = new PlazasPageAdapter(getContext(), plazaList);
        ViewPager plazaViewPager = findViewById(R.id.viewpager_plaza);
        this.plazaList = plazaList;

        //Obtener la posición de la plaza seleccionada
        for (int i = 0; i < plazaList.size(); i++) {
            // Keeps the last index whose idPlaza matches. If none matches, posicion keeps its
            // previous value, which is 0 on a fresh dialog.
            if (plazaList.get(i).getIdPlaza() == idPlaza){
                posicion = i;
            }
        }

        // The opening layout comes from the caller's arguments, not from the list entry; later
        // pages use the list entry through the listener.
        estadoBotones(idEstadoPlaza, idPlazaTipo, estado,placa);

        txtContador = findViewById(R.id.txt_contador);

        txtZona.setText(zona);
        plazaViewPager.addOnPageChangeListener(viewPagerPageChangeListener);
        // The adapter is set before setCurrentItem so the pager has pages to move to, and the
        // listener then tracks every later selection.
        plazaViewPager.setAdapter(plazasPageAdapter);
        plazaViewPager.addOnPageChangeListener(viewPagerPageChangeListener);
        plazaViewPager.setCurrentItem(posicion);
        if (posicion == plazaList.size()) {//Si la posicion es la última
            txtContador.setText((posicion -1) + " / " + plazaList.size());
        } else {
            txtContador.setText((posicion+1) + " / " + plazaList.size());
        }

        // Applies the same hyphen check as onPageSelected to the opening page.
        for (int i = posicion; i < plazaList.size() - 1; i++) {
            if (posicion < plazaList.size()) {
                if (plazaList.get(posicion + 1).getNumero().contains("-")) {
                    btnRegistrarAlado.setVisibility(View.GONE);
                }
            } else {
                btnRegistrarAlado.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Maps the state id to button visibility, with one branch per handled state; estado is not
     * read, and placa matters only for state 9. A button that a branch does not touch keeps its
     * previous visibility. For example, after a state-5 space, the notification and occupy buttons
     * stay hidden on a state-1 space. An unhandled state id leaves every button as it was.
     */
    public void estadoBotones(int idEstadoPlaza, int idPlazaTipo, String estado, String placa){
        if (idEstadoPlaza== 1){
            // LIBRE
            if (idPlazaTipo == 1){
                btnRegistrarAlado.setVisibility(View.GONE);
                btnRegistrarTarjeta.setVisibility(View.VISIBLE);
                btnDetallePlaza.setVisibility(View.GONE);
                btnRegistrarSancion.setVisibility(View.VISIBLE);
                btnLiberarPlaza.setVisibility(View.GONE);
                btnNuevaSancion.setVisibility(View.GONE);
            }else{
                btnRegistrarAlado.setVisibility(View.GONE);
                btnRegistrarTarjeta.setVisibility(View.GONE);
                btnDetallePlaza.setVisibility(View.GONE);
                btnRegistrarSancion.setVisibility(View.VISIBLE);
                btnLiberarPlaza.setVisibility(View.GONE);
                btnNuevaSancion.setVisibility(View.GONE);
            }
        }else if (idEstadoPlaza== 8){
            //MULTIPLE 8
            btnRegistrarAlado.setVisibility(View.VISIBLE);
            btnRegistrarTarjeta.setVisibility(View.VISIBLE);
            btnDetallePlaza.setVisibility(View.VISIBLE);
            btnLiberarPlaza.setVisibility(View.VISIBLE);
            btnRegistrarSancion.setVisibility(View.VISIBLE);
            btnNuevaSancion.setVisibility(View.GONE);
        }else if (idEstadoPlaza== 10){
            //OCUPADA
            btnRegistrarAlado.setVisibility(View.VISIBLE);
            btnRegistrarTarjeta.setVisibility(View.GONE);
            btnDetallePlaza.setVisibility(View.VISIBLE);
            btnLiberarPlaza.setVisibility(View.VISIBLE);
            btnRegistrarSancion.setVisibility(View.VISIBLE);
            btnNuevaSancion.setVisibility(View.GONE);
        }else if (idEstadoPlaza== 7){
            //INHABILIDATA
            btnRegistrarAlado.setVisibility(View.GONE);
            btnRegistrarTarjeta.setVisibility(View.GONE);
            btnDetallePlaza.setVisibility(View.GONE);
            btnLiberarPlaza.setVisibility(View.VISIBLE);
            btnRegistrarSancion.setVisibility(View.VISIBLE);
            btnNuevaSancion.setVisibility(View.GONE);
        }else if (idEstadoPlaza == 9){
            //RESERVADA
            btnRegistrarAlado.setVisibility(View.VISIBLE);
            btnRegistrarTarjeta.setVisibility(View.VISIBLE);
            // Detail is offered for a reserved space only when a plate is present; any non-null
            // plate counts, including an empty string.
            if (placa!= null){
                btnDetallePlaza.setVisibility(View.VISIBLE);
            }else{
                btnDetallePlaza.setVisibility(View.GONE);
            }
            btnLiberarPlaza.setVisibility(View.VISIBLE);
            btnRegistrarSancion.setVisibility(View.VISIBLE);
            btnNuevaSancion.setVisibility(View.GONE);
        }else if (idEstadoPlaza== 15) {
            //MULTIPLE-RESERVADA
            btnRegistrarAlado.setVisibility(View.VISIBLE);
            btnRegistrarTarjeta.setVisibility(View.GONE);
            btnDetallePlaza.setVisibility(View.VISIBLE);
            btnLiberarPlaza.setVisibility(View.VISIBLE);
            btnRegistrarSancion.setVisibility(View.VISIBLE);
            btnNuevaSancion.setVisibility(View.GONE);
        }else if (idEstadoPlaza == 5){
            //POR VALIDAR
            btnRegistrarAlado.setVisibility(View.GONE);
            btnRegistrarTarjeta.setVisibility(View.GONE);
            btnRegistrarNotificacion.setVisibility(View.GONE);
            btnDetallePlaza.setVisibility(View.GONE);
            // State 5 is one of only two states (with 14) that change the occupy button, and both
            // hide it.
            btnOcuparPlaza.setVisibility(View.GONE);
            btnLiberarPlaza.setVisibility(View.VISIBLE);
            btnRegistrarSancion.setVisibility(View.GONE);
            btnNuevaSancion.setVisibility(View.GONE);
        }else if (idEstadoPlaza == 14){
            //POR VALIDAR_POR IDENTIFICAR
            btnRegistrarAlado.setVisibility(View.GONE);
            btnRegistrarTarjeta.setVisibility(View.GONE);
            btnRegistrarNotificacion.setVisibility(View.GONE);
            btnDetallePlaza.setVisibility(View.VISIBLE);
            btnOcuparPlaza.setVisibility(View.GONE);
            btnLiberarPlaza.setVisibility(View.GONE);
            btnRegistrarSancion.setVisibility(View.GONE);
            btnNuevaSancion.setVisibility(View.GONE);
        }else if (idEstadoPlaza == 6){
            //SANCIONADA
            btnRegistrarAlado.setVisibility(View.GONE);
            btnRegistrarTarjeta.setVisibility(View.VISIBLE);
            btnRegistrarNotificacion.setVisibility(View.GONE);
            btnDetallePlaza.setVisibility(View.GONE);
            btnLiberarPlaza.setVisibility(View.VISIBLE);
            btnRegistrarSancion.setVisibility(View.VISIBLE);
            btnNuevaSancion.setVisibility(View.GONE);
        }else if (idEstadoPlaza == 4){
            //REGLAR
            btnRegistrarAlado.setVisibility(View.VISIBLE);
            btnRegistrarTarjeta.setVisibility(View.GONE);
            btnRegistrarNotificacion.setVisibility(View.GONE);
            btnDetallePlaza.setVisibility(View.VISIBLE);
            btnLiberarPlaza.setVisibility(View.GONE);
            // State 4 is the only state that shows the new-sanction button, and its branch does
            // not change the sanction button.
            btnNuevaSancion.setVisibility(View.VISIBLE);
        }else if (idEstadoPlaza == 11){
            //NOTIFICADA
            btnRegistrarAlado.setVisibility(View.GONE);
            btnRegistrarTarjeta.setVisibility(View.VISIBLE);
            btnRegistrarNotificacion.setVisibility(View.VISIBLE);
            btnDetallePlaza.setVisibility(View.GONE);
            btnLiberarPlaza.setVisibility(View.VISIBLE);
            btnNuevaSancion.setVisibility(View.GONE);
        }else if (idEstadoPlaza == 17){
            //MULTIPLE-NOTIFICADA
            btnRegistrarAlado.setVisibility(View.VISIBLE);
            btnRegistrarTarjeta.setVisibility(View.GONE);
            btnRegistrarNotificacion.setVisibility(View.VISIBLE);
            btnDetallePlaza.setVisibility(View.VISIBLE);
            btnLiberarPlaza.setVisibility(View.VISIBLE);
            btnNuevaSancion.setVisibility(View.GONE);
        }
    }

    /**
     * Dismisses the dialog whenever it stops, so it does not reappear with a stale posicion.
     */
    @Override
    protected void onStop() {
        super.onStop();
        dismiss();
    }

    /**
     * Informational alert with a single button. Closing it returns to this dialog, which stays
     * open with the same space selected.
     */
    private void aviso(String mensaje) {
        new AlertDialog.Builder(getContext())
                .setMessage(mensaje)
                .setTitle("AVISO")
                .setPositiveButton("ACEPTAR",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int whichButton) {
                                dialog.cancel();
                            }
                        }).show();
    }

    /**
     * Confirmation alert for releasing the current space. Only ACEPTAR reports the release.
     */
    private void avisoLiberar(String mensaje) {
        new AlertDialog.Builder(getContext())
                .setMessage(mensaje)
                .setTitle("AVISO")
                .setPositiveButton("ACEPTAR",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int whichButton) {
                                dialog.cancel();
                                if (liberarPlaza != null) {
                                    // Reads plazaList at posicion when ACEPTAR is pressed, not
                                    // when the alert opened, and sends action type 1 with the
                                    // controller id captured at construction.
                                    liberarPlaza.respuestaLiberar(posicion, plazaList.get(posicion).getNumero(),plazaList.get(posicion).getIdPlaza(), 1, idControlador);
                                    dismiss();
                                }
                            }
                        }).setNegativeButton("CANCELAR", new DialogInterface.OnClickListener() {
            // Cancelling closes only the alert; nothing is reported and the dialog stays open.
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        }).show();
    }
}
