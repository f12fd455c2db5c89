/*
 * Looks up the toolbar, two text views and two image views of a Principal screen by resource id,
 * stores them in its fields, and clears them again on unbind. Construction must run on the UI
 * thread after the layout is set, and unbind may be called only once.
 */
package com.solnevel.kparkingcontrolador.Clases;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solnevel.kparkingcontrolador.R;

public class Principal_ViewBinding implements Unbinder {
  private Principal target;

  @UiThread
  public Principal_ViewBinding(Principal target) {
    // With no source view given, lookups search the whole window's decor view, so the activity's
    // content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public Principal_ViewBinding(Principal target, View source) {
    this.target = target;

    target.txtUsuario = Utils.findRequiredViewAsType(source, R.id.txt_usuario, "field 'txtUsuario'", TextView.class);
    target.txtRol = Utils.findRequiredViewAsType(source, R.id.txt_rol, "field 'txtRol'", TextView.class);
    target.imgActualizar = Utils.findRequiredViewAsType(source, R.id.img_actualizar, "field 'imgActualizar'", ImageView.class);
    target.imgLista = Utils.findRequiredViewAsType(source, R.id.img_lista, "field 'imgLista'", ImageView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    Principal target = this.target;
    // A second unbind finds the target already nulled and throws rather than silently doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txtUsuario = null;
    target.txtRol = null;
    target.imgActualizar = null;
    target.imgLista = null;
    target.toolbar = null;
  }
}
