/*
 * Wires the views of the RegistrarSancion screen to its fields and clears them again. The
 * constructor looks up each view by its layout id inside a source view, which is the window's
 * decor view by default, and assigns it to the matching field on the target. unbind later nulls
 * those same fields. The target reference is the only state kept, and whether it is still set
 * decides if the bindings are live, so each binding can be unbound once.
 */
package com.solnevel.kparkingcontrolador.Clases;

import android.view.View;
import android.widget.Button;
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

public class RegistrarSancion_ViewBinding implements Unbinder {
  /**
   * The screen whose fields this binding fills. unbind sets it to null, which is what lets a
   * second unbind be detected.
   */
  private RegistrarSancion target;

  @UiThread
  public RegistrarSancion_ViewBinding(RegistrarSancion target) {
    // Searches the whole activity window, so every id below must already be present in the content
    // the activity has set. Call this after setContentView.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RegistrarSancion_ViewBinding(RegistrarSancion target, View source) {
    this.target = target;

    // Each lookup is required: findRequiredViewAsType throws when the id is missing from source or
    // the view is not of the given class, and the quoted field description appears in that error.
    target.imgPlaza = Utils.findRequiredViewAsType(source, R.id.img_plaza, "field 'imgPlaza'", ImageView.class);
    target.imgEstadoCamara = Utils.findRequiredViewAsType(source, R.id.img_estado_camara, "field 'imgEstadoCamara'", ImageView.class);
    target.txtNumeroPlaza = Utils.findRequiredViewAsType(source, R.id.txt_numero_plaza, "field 'txtNumeroPlaza'", TextView.class);
    target.txtEstadoPlaza = Utils.findRequiredViewAsType(source, R.id.txt_estado_plaza, "field 'txtEstadoPlaza'", TextView.class);
    target.txtZona = Utils.findRequiredViewAsType(source, R.id.txt_zona, "field 'txtZona'", TextView.class);
    target.txtDireccion = Utils.findRequiredViewAsType(source, R.id.txt_direccion, "field 'txtDireccion'", TextView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.txtMensaje = Utils.findRequiredViewAsType(source, R.id.txt_mensaje, "field 'txtMensaje'", TextView.class);
    target.contSanciones = Utils.findRequiredViewAsType(source, R.id.cont_sanciones, "field 'contSanciones'", LinearLayout.class);
    target.recyclerSancion = Utils.findRequiredViewAsType(source, R.id.recycler_sancion, "field 'recyclerSancion'", RecyclerView.class);
    target.contEditPlaca = Utils.findRequiredViewAsType(source, R.id.cont_edit_placa, "field 'contEditPlaca'", LinearLayout.class);
    target.recyclerHistorial = Utils.findRequiredViewAsType(source, R.id.recycler_historial, "field 'recyclerHistorial'", RecyclerView.class);
    target.contHistorial = Utils.findRequiredViewAsType(source, R.id.cont_historial, "field 'contHistorial'", LinearLayout.class);
    target.btnConsultar = Utils.findRequiredViewAsType(source, R.id.btn_consultar, "field 'btnConsultar'", Button.class);
    target.editPlaca = Utils.findRequiredViewAsType(source, R.id.edit_placa, "field 'editPlaca'", EditText.class);
    target.btnCambiar = Utils.findRequiredViewAsType(source, R.id.btn_cambiar, "field 'btnCambiar'", Button.class);
    target.txtNumHistorial = Utils.findRequiredViewAsType(source, R.id.txt_num_historial, "field 'txtNumHistorial'", TextView.class);
    target.btnEnviarSancion = Utils.findRequiredViewAsType(source, R.id.btn_enviar_sancion, "field 'btnEnviarSancion'", Button.class);
    target.btnGenerar = Utils.findRequiredViewAsType(source, R.id.btn_generar, "field 'btnGenerar'", Button.class);
    target.btnBorrar = Utils.findRequiredViewAsType(source, R.id.btn_borrar, "field 'btnBorrar'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RegistrarSancion target = this.target;
    // A second unbind fails here with an exception instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Dropping the target first means this binding no longer keeps the screen reachable, and it
    // marks the bindings as spent for the check above.
    this.target = null;

    // Nulling every view field lets the screen release its views; any code on the screen that
    // reads these fields afterwards gets null.
    target.imgPlaza = null;
    target.imgEstadoCamara = null;
    target.txtNumeroPlaza = null;
    target.txtEstadoPlaza = null;
    target.txtZona = null;
    target.txtDireccion = null;
    target.toolbar = null;
    target.txtMensaje = null;
    target.contSanciones = null;
    target.recyclerSancion = null;
    target.contEditPlaca = null;
    target.recyclerHistorial = null;
    target.contHistorial = null;
    target.btnConsultar = null;
    target.editPlaca = null;
    target.btnCambiar = null;
    target.txtNumHistorial = null;
    target.btnEnviarSancion = null;
    target.btnGenerar = null;
    target.btnBorrar = null;
  }
}
