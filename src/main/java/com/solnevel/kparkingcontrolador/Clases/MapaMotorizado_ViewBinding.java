/*
 * Connects MapaMotorizado's view fields to the views with matching ids under a root view, and
 * clears them again on unbind. The one-argument constructor uses the activity window's decor view
 * as the root, so the layout must be set first. unbind can run only once: a second call finds
 * target null and throws IllegalStateException.
 */
package com.solnevel.kparkingcontrolador.Clases;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solnevel.kparkingcontrolador.R;

import org.osmdroid.views.MapView;

public class MapaMotorizado_ViewBinding implements Unbinder {
  private MapaMotorizado target;

  @UiThread
  public MapaMotorizado_ViewBinding(MapaMotorizado target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MapaMotorizado_ViewBinding(MapaMotorizado target, View source) {
    this.target = target;

    // findRequiredViewAsType fails when an id is missing under source or the view has another
    // type. The quoted field name labels that failure.
    target.txtZona = Utils.findRequiredViewAsType(source, R.id.txt_zona, "field 'txtZona'", TextView.class);
    target.txtNumero = Utils.findRequiredViewAsType(source, R.id.txt_numero, "field 'txtNumero'", TextView.class);
    target.txtPrincipal = Utils.findRequiredViewAsType(source, R.id.txt_principal, "field 'txtPrincipal'", TextView.class);
    target.txtSecundaria = Utils.findRequiredViewAsType(source, R.id.txt_secundaria, "field 'txtSecundaria'", TextView.class);
    target.txtEstado = Utils.findRequiredViewAsType(source, R.id.txt_estado, "field 'txtEstado'", TextView.class);
    target.openmapview = Utils.findRequiredViewAsType(source, R.id.openmapview, "field 'openmapview'", MapView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MapaMotorizado target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txtZona = null;
    target.txtNumero = null;
    target.txtPrincipal = null;
    target.txtSecundaria = null;
    target.txtEstado = null;
    target.openmapview = null;
    target.toolbar = null;
  }
}
