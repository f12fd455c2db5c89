/*
 * Binds the views of the plaza detail layout into the fields of a DetallePlaza activity, and
 * clears them again. The one-argument constructor uses the window's decor view as the search root
 * and delegates to the two-argument constructor, which looks up each of the 26 ids and stores the
 * result in the matching field. unbind nulls the same 26 fields and drops the activity reference,
 * so each binding can be cleared only once.
 */
package com.solnevel.kparkingcontrolador.Clases;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solnevel.kparkingcontrolador.R;

/**
 * Holds the activity only between construction and unbind; a null target means the binding is
 * already cleared.
 */
public class DetallePlaza_ViewBinding implements Unbinder {
  private DetallePlaza target;

  @UiThread
  public DetallePlaza_ViewBinding(DetallePlaza target) {
    // The decor view holds the views only after the layout is set, so the activity must call
    // setContentView before it binds.
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Each lookup is independent, so the order of the assignments does not matter. A view that is
   * missing or of the wrong type stops construction, and fields assigned before that point stay
   * set.
   */
  @UiThread
  public DetallePlaza_ViewBinding(DetallePlaza target, View source) {
    this.target = target;

    // Butter Knife's findRequiredViewAsType throws if the id is not in source or the view is not
    // the given class, and uses the quoted field description in the error message.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.drawerLayout = Utils.findRequiredViewAsType(source, R.id.drawer_layout, "field 'drawerLayout'", DrawerLayout.class);
    target.txtNumeroPlaza = Utils.findRequiredViewAsType(source, R.id.txt_numero_plaza, "field 'txtNumeroPlaza'", TextView.class);
    target.imgPlaza = Utils.findRequiredViewAsType(source, R.id.img_plaza, "field 'imgPlaza'", ImageView.class);
    target.txtPlaca = Utils.findRequiredViewAsType(source, R.id.txt_placa, "field 'txtPlaca'", TextView.class);
    target.txtZona = Utils.findRequiredViewAsType(source, R.id.txt_zona, "field 'txtZona'", TextView.class);
    target.txtNumPlaza = Utils.findRequiredViewAsType(source, R.id.txt_num_plaza, "field 'txtNumPlaza'", TextView.class);
    target.txtDireccion = Utils.findRequiredViewAsType(source, R.id.txt_direccion, "field 'txtDireccion'", TextView.class);
    target.txtHoraRegistro = Utils.findRequiredViewAsType(source, R.id.txt_hora_registro, "field 'txtHoraRegistro'", TextView.class);
    target.txtTiempoParqueo = Utils.findRequiredViewAsType(source, R.id.txt_tiempo_parqueo, "field 'txtTiempoParqueo'", TextView.class);
    target.txtHoraSalida = Utils.findRequiredViewAsType(source, R.id.txt_hora_salida, "field 'txtHoraSalida'", TextView.class);
    target.txtTiempoRestante = Utils.findRequiredViewAsType(source, R.id.txt_tiempo_restante, "field 'txtTiempoRestante'", TextView.class);
    target.btnLiberarPlaza = Utils.findRequiredViewAsType(source, R.id.btn_liberar_plaza, "field 'btnLiberarPlaza'", Button.class);
    target.txtEstadoPlaza = Utils.findRequiredViewAsType(source, R.id.txt_estado_plaza, "field 'txtEstadoPlaza'", TextView.class);
    target.imgEstadoCamara = Utils.findRequiredViewAsType(source, R.id.img_estado_camara, "field 'imgEstadoCamara'", ImageView.class);
    target.contTiempoParqueo = Utils.findRequiredViewAsType(source, R.id.cont_tiempo_parqueo, "field 'contTiempoParqueo'", LinearLayout.class);
    target.recyclerHistorial = Utils.findRequiredViewAsType(source, R.id.recycler_historial, "field 'recyclerHistorial'", RecyclerView.class);
    target.recyclerSancion = Utils.findRequiredViewAsType(source, R.id.recycler_sancion, "field 'recyclerSancion'", RecyclerView.class);
    target.contSancion = Utils.findRequiredViewAsType(source, R.id.cont_sancion, "field 'contSancion'", LinearLayout.class);
    target.contTiempoRestante = Utils.findRequiredViewAsType(source, R.id.cont_tiempo_restante, "field 'contTiempoRestante'", LinearLayout.class);
    target.contHoraSalida = Utils.findRequiredViewAsType(source, R.id.cont_hora_salida, "field 'contHoraSalida'", LinearLayout.class);
    target.contHoraRegistro = Utils.findRequiredViewAsType(source, R.id.cont_hora_registro, "field 'contHoraRegistro'", LinearLayout.class);
    target.contHistorial = Utils.findRequiredViewAsType(source, R.id.cont_historial, "field 'contHistorial'", LinearLayout.class);
    target.contDireccion = Utils.findRequiredViewAsType(source, R.id.cont_direccion, "field 'contDireccion'", LinearLayout.class);
    target.txtObservacion = Utils.findRequiredViewAsType(source, R.id.txt_observacion, "field 'txtObservacion'", TextView.class);
    target.txtAliasPlaza = Utils.findRequiredViewAsType(source, R.id.txt_alias_plaza, "field 'txtAliasPlaza'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DetallePlaza target = this.target;
    // A second call finds target already null and throws, instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so the binding counts as released from this point on.
    this.target = null;

    // After this, every bound field on the activity is null, so code that runs after unbind must
    // not use these views.
    target.toolbar = null;
    target.drawerLayout = null;
    target.txtNumeroPlaza = null;
    target.imgPlaza = null;
    target.txtPlaca = null;
    target.txtZona = null;
    target.txtNumPlaza = null;
    target.txtDireccion = null;
    target.txtHoraRegistro = null;
    target.txtTiempoParqueo = null;
    target.txtHoraSalida = null;
    target.txtTiempoRestante = null;
    target.btnLiberarPlaza = null;
    target.txtEstadoPlaza = null;
    target.imgEstadoCamara = null;
    target.contTiempoParqueo = null;
    target.recyclerHistorial = null;
    target.recyclerSancion = null;
    target.contSancion = null;
    target.contTiempoRestante = null;
    target.contHoraSalida = null;
    target.contHoraRegistro = null;
    target.contHistorial = null;
    target.contDireccion = null;
    target.txtObservacion = null;
    target.txtAliasPlaza = null;
  }
}
