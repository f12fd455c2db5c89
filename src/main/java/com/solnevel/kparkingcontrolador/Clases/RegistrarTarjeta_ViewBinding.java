/*
 * Connects the views of the RegistrarTarjeta screen to its fields and releases them. Construction
 * looks up each id in a source view, by default the activity's decor view, and stores the typed
 * view in the target's field. unbind reverses this by nulling every field it set. Only the target
 * reference is kept, and while it is non-null exactly one unbind is allowed.
 */
package com.solnevel.kparkingcontrolador.Clases;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solnevel.kparkingcontrolador.R;

public class RegistrarTarjeta_ViewBinding implements Unbinder {
  /**
   * Holds the screen whose fields this binding fills; null once unbind has run.
   */
  private RegistrarTarjeta target;

  @UiThread
  public RegistrarTarjeta_ViewBinding(RegistrarTarjeta target) {
    // Uses the window's decor view as root, so setContentView must already have run, or the
    // required lookups below find nothing and throw.
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Taking an explicit source view lets the same lookups run against any view tree that holds
   * these ids, not only the activity window.
   */
  @UiThread
  public RegistrarTarjeta_ViewBinding(RegistrarTarjeta target, View source) {
    this.target = target;

    // Every call is a required lookup: a missing id or a view of another class raises an exception
    // whose message names the field, such as field 'txtSector'.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.txtSector = Utils.findRequiredViewAsType(source, R.id.txt_sector, "field 'txtSector'", TextView.class);
    target.txtNumPlaza = Utils.findRequiredViewAsType(source, R.id.txt_num_plaza, "field 'txtNumPlaza'", TextView.class);
    target.txtEstado = Utils.findRequiredViewAsType(source, R.id.txt_estado, "field 'txtEstado'", TextView.class);
    target.txtCallePrincipal = Utils.findRequiredViewAsType(source, R.id.txt_calle_principal, "field 'txtCallePrincipal'", TextView.class);
    target.txtCalleSecundaria = Utils.findRequiredViewAsType(source, R.id.txt_calle_secundaria, "field 'txtCalleSecundaria'", TextView.class);
    // chAuto, chMoto, ch1 and ch2 are bound as RadioButton, so the layout must declare those ids
    // as RadioButton or a subclass for the cast to succeed.
    target.chAuto = Utils.findRequiredViewAsType(source, R.id.ch_auto, "field 'chAuto'", RadioButton.class);
    target.chMoto = Utils.findRequiredViewAsType(source, R.id.ch_moto, "field 'chMoto'", RadioButton.class);
    target.editNumTarjeta1 = Utils.findRequiredViewAsType(source, R.id.edit_num_tarjeta1, "field 'editNumTarjeta1'", EditText.class);
    target.txtHora1 = Utils.findRequiredViewAsType(source, R.id.txt_hora1, "field 'txtHora1'", TextView.class);
    target.ch1 = Utils.findRequiredViewAsType(source, R.id.ch_1, "field 'ch1'", RadioButton.class);
    target.ch2 = Utils.findRequiredViewAsType(source, R.id.ch_2, "field 'ch2'", RadioButton.class);
    target.editPlaca1 = Utils.findRequiredViewAsType(source, R.id.edit_placa1, "field 'editPlaca1'", EditText.class);
    // CardView and Toolbar are the AndroidX classes, so the layout must use those classes for
    // these ids rather than platform widgets with similar names.
    target.card1 = Utils.findRequiredViewAsType(source, R.id.card_1, "field 'card1'", CardView.class);
    target.btnCancelar = Utils.findRequiredViewAsType(source, R.id.btn_cancelar, "field 'btnCancelar'", Button.class);
    target.btnHistorialTarjeta = Utils.findRequiredViewAsType(source, R.id.btn_historial_tarjeta, "field 'btnHistorialTarjeta'", Button.class);
    target.btnRegistrar = Utils.findRequiredViewAsType(source, R.id.btn_registrar, "field 'btnRegistrar'", Button.class);
    target.editObservacion = Utils.findRequiredViewAsType(source, R.id.edit_observacion, "field 'editObservacion'", EditText.class);
    target.recyclerHistorial = Utils.findRequiredViewAsType(source, R.id.recycler_historial, "field 'recyclerHistorial'", RecyclerView.class);
    target.contHistorial = Utils.findRequiredViewAsType(source, R.id.cont_historial, "field 'contHistorial'", LinearLayout.class);
    target.contRegistro = Utils.findRequiredViewAsType(source, R.id.cont_registro, "field 'contRegistro'", LinearLayout.class);
    target.btnGenerar = Utils.findRequiredViewAsType(source, R.id.btn_generar, "field 'btnGenerar'", Button.class);
    target.imgBorrar = Utils.findRequiredViewAsType(source, R.id.img_borrar, "field 'imgBorrar'", ImageView.class);
    target.txtAlias = Utils.findRequiredViewAsType(source, R.id.txt_alias, "field 'txtAlias'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RegistrarTarjeta target = this.target;
    // Guards against a second unbind, since the first call nulls the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls the same 24 fields that the constructor assigns. A field added to one list must also
    // be added to the other, or its view stays referenced after unbind.
    target.toolbar = null;
    target.txtSector = null;
    target.txtNumPlaza = null;
    target.txtEstado = null;
    target.txtCallePrincipal = null;
    target.txtCalleSecundaria = null;
    target.chAuto = null;
    target.chMoto = null;
    target.editNumTarjeta1 = null;
    target.txtHora1 = null;
    target.ch1 = null;
    target.ch2 = null;
    target.editPlaca1 = null;
    target.card1 = null;
    target.btnCancelar = null;
    target.btnHistorialTarjeta = null;
    target.btnRegistrar = null;
    target.editObservacion = null;
    target.recyclerHistorial = null;
    target.contHistorial = null;
    target.contRegistro = null;
    target.btnGenerar = null;
    target.imgBorrar = null;
    target.txtAlias = null;
  }
}
