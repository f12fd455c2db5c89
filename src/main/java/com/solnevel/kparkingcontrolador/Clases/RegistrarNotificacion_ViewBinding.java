/*
 * Fills the fifteen view fields of a RegistrarNotificacion screen by resource id, and sets every
 * one back to null in unbind. The views are the toolbar, five location labels, three radio
 * buttons, the time label, the plate field, a card and three buttons. Each lookup is required and
 * typed, so if the layout lacks an id or holds it on another view class, construction throws an
 * exception naming the field. Binding must run on the UI thread after setContentView.
 */
package com.solnevel.kparkingcontrolador.Clases;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solnevel.kparkingcontrolador.R;

public class RegistrarNotificacion_ViewBinding implements Unbinder {
  private RegistrarNotificacion target;

  @UiThread
  public RegistrarNotificacion_ViewBinding(RegistrarNotificacion target) {
    // The decor view is used as the root, so ids anywhere in the window, including the toolbar,
    // are found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RegistrarNotificacion_ViewBinding(RegistrarNotificacion target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.txtSector = Utils.findRequiredViewAsType(source, R.id.txt_sector, "field 'txtSector'", TextView.class);
    target.txtNumPlaza = Utils.findRequiredViewAsType(source, R.id.txt_num_plaza, "field 'txtNumPlaza'", TextView.class);
    target.txtEstado = Utils.findRequiredViewAsType(source, R.id.txt_estado, "field 'txtEstado'", TextView.class);
    target.txtCallePrincipal = Utils.findRequiredViewAsType(source, R.id.txt_calle_principal, "field 'txtCallePrincipal'", TextView.class);
    target.txtCalleSecundaria = Utils.findRequiredViewAsType(source, R.id.txt_calle_secundaria, "field 'txtCalleSecundaria'", TextView.class);
    target.chAuto = Utils.findRequiredViewAsType(source, R.id.ch_auto, "field 'chAuto'", RadioButton.class);
    target.chMoto = Utils.findRequiredViewAsType(source, R.id.ch_moto, "field 'chMoto'", RadioButton.class);
    target.txtHora1 = Utils.findRequiredViewAsType(source, R.id.txt_hora1, "field 'txtHora1'", TextView.class);
    target.ch2 = Utils.findRequiredViewAsType(source, R.id.ch_2, "field 'ch2'", RadioButton.class);
    target.editPlaca1 = Utils.findRequiredViewAsType(source, R.id.edit_placa1, "field 'editPlaca1'", EditText.class);
    target.card1 = Utils.findRequiredViewAsType(source, R.id.card_1, "field 'card1'", CardView.class);
    target.btnCancelar = Utils.findRequiredViewAsType(source, R.id.btn_cancelar, "field 'btnCancelar'", Button.class);
    target.btnHistorialTarjeta = Utils.findRequiredViewAsType(source, R.id.btn_historial_tarjeta, "field 'btnHistorialTarjeta'", Button.class);
    target.btnRegistrar = Utils.findRequiredViewAsType(source, R.id.btn_registrar, "field 'btnRegistrar'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RegistrarNotificacion target = this.target;
    // A binding can be released once; a second unbind finds the target already null and throws
    // IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the references to the views and the context they hold while the
    // activity object may still live on. Any later use of these fields gets null.
    target.toolbar = null;
    target.txtSector = null;
    target.txtNumPlaza = null;
    target.txtEstado = null;
    target.txtCallePrincipal = null;
    target.txtCalleSecundaria = null;
    target.chAuto = null;
    target.chMoto = null;
    target.txtHora1 = null;
    target.ch2 = null;
    target.editPlaca1 = null;
    target.card1 = null;
    target.btnCancelar = null;
    target.btnHistorialTarjeta = null;
    target.btnRegistrar = null;
  }
}
