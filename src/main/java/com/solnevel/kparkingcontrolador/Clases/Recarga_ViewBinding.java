/*
 * Resolves the ten views of a Recarga screen by resource id into the activity's fields, and sets
 * them back to null on unbind. Those views are the toolbar, the search field and icon, five detail
 * text views, the drawer and the info panel. Each lookup is required, so a layout missing one of
 * these ids, or holding it on a view of another type, makes construction fail with an exception
 * naming the field.
 */
package com.solnevel.kparkingcontrolador.Clases;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solnevel.kparkingcontrolador.R;

public class Recarga_ViewBinding implements Unbinder {
  private Recarga target;

  @UiThread
  public Recarga_ViewBinding(Recarga target) {
    // Searches the window's decor view, which covers the whole content set by setContentView.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public Recarga_ViewBinding(Recarga target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.txtBuscador = Utils.findRequiredViewAsType(source, R.id.txt_buscador, "field 'txtBuscador'", EditText.class);
    target.homeSpeak = Utils.findRequiredViewAsType(source, R.id.home_speak, "field 'homeSpeak'", ImageView.class);
    target.txtNombres = Utils.findRequiredViewAsType(source, R.id.txt_nombres, "field 'txtNombres'", TextView.class);
    target.txtCedula = Utils.findRequiredViewAsType(source, R.id.txt_cedula, "field 'txtCedula'", TextView.class);
    target.txtCelular = Utils.findRequiredViewAsType(source, R.id.txt_celular, "field 'txtCelular'", TextView.class);
    target.txtCorreo = Utils.findRequiredViewAsType(source, R.id.txt_correo, "field 'txtCorreo'", TextView.class);
    target.txtSaldo = Utils.findRequiredViewAsType(source, R.id.txt_saldo, "field 'txtSaldo'", TextView.class);
    target.drawerLayout = Utils.findRequiredViewAsType(source, R.id.drawer_layout, "field 'drawerLayout'", DrawerLayout.class);
    target.contInfo = Utils.findRequiredViewAsType(source, R.id.cont_info, "field 'contInfo'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    Recarga target = this.target;
    // The target reference is cleared before the fields, so a repeated unbind always reaches this
    // check and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.txtBuscador = null;
    target.homeSpeak = null;
    target.txtNombres = null;
    target.txtCedula = null;
    target.txtCelular = null;
    target.txtCorreo = null;
    target.txtSaldo = null;
    target.drawerLayout = null;
    target.contInfo = null;
  }
}
