/*
 * Connects HistorialPlaca's annotated view fields to the views of its layout, and later clears
 * them. The constructor looks up each id under a root view and assigns the typed result to the
 * matching field. unbind nulls those fields again and can run only once.
 */
package com.solnevel.kparkingcontrolador.Clases;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solnevel.kparkingcontrolador.R;

/**
 * Binds and unbinds the views of {@link HistorialPlaca}.
 */
@SuppressWarnings("unchecked")
public class HistorialPlaca_ViewBinding implements Unbinder {
  /**
   * Held until unbind; null afterwards marks the bindings as cleared.
   */
  private HistorialPlaca target;

  @UiThread
  public HistorialPlaca_ViewBinding(HistorialPlaca target) {
    // The activity form uses the window's decor view as the root, so every lookup searches the
    // whole content.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public HistorialPlaca_ViewBinding(HistorialPlaca target, View source) {
    this.target = target;

    // A missing id or a view of another type makes the lookup fail, and the quoted field
    // description names the field in the error.
    target.homeSpeak = Utils.findRequiredViewAsType(source, R.id.home_speak, "field 'homeSpeak'", ImageView.class);
    target.txtBuscador = Utils.findRequiredViewAsType(source, R.id.txt_buscador, "field 'txtBuscador'", EditText.class);
    target.contBuscador = Utils.findRequiredViewAsType(source, R.id.cont_buscador, "field 'contBuscador'", LinearLayout.class);
    target.txtMensaje = Utils.findRequiredViewAsType(source, R.id.txt_mensaje, "field 'txtMensaje'", TextView.class);
    target.recyclerHistorial = Utils.findRequiredViewAsType(source, R.id.recycler_historial, "field 'recyclerHistorial'", RecyclerView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.chPlaca = Utils.findRequiredViewAsType(source, R.id.ch_placa, "field 'chPlaca'", CheckBox.class);
    target.chAlias = Utils.findRequiredViewAsType(source, R.id.ch_alias, "field 'chAlias'", CheckBox.class);
    target.chTarjeta = Utils.findRequiredViewAsType(source, R.id.ch_tarjeta, "field 'chTarjeta'", CheckBox.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HistorialPlaca target = this.target;
    // A second call throws here. The target reference is cleared before the fields are nulled, so
    // even a partly finished unbind cannot be repeated.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.homeSpeak = null;
    target.txtBuscador = null;
    target.contBuscador = null;
    target.txtMensaje = null;
    target.recyclerHistorial = null;
    target.toolbar = null;
    target.chPlaca = null;
    target.chAlias = null;
    target.chTarjeta = null;
  }
}
