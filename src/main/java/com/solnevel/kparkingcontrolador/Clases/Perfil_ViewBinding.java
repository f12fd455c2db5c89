/*
 * Connects Perfil's nine view fields to the views with matching ids under a root view, and sets
 * them back to null on unbind. The one-argument constructor searches the activity window's decor
 * view, so setContentView must have run first. A second unbind finds target already null and
 * throws IllegalStateException.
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

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solnevel.kparkingcontrolador.R;

public class Perfil_ViewBinding implements Unbinder {
  private Perfil target;

  @UiThread
  public Perfil_ViewBinding(Perfil target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public Perfil_ViewBinding(Perfil target, View source) {
    this.target = target;

    // Each lookup fails if the id is missing under source or the view has another type; the quoted
    // field name shows which binding failed.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.imagePerfil = Utils.findRequiredViewAsType(source, R.id.image_perfil, "field 'imagePerfil'", ImageView.class);
    target.txtNombre = Utils.findRequiredViewAsType(source, R.id.txt_nombre, "field 'txtNombre'", TextView.class);
    target.txtApellidos = Utils.findRequiredViewAsType(source, R.id.txt_apellidos, "field 'txtApellidos'", TextView.class);
    target.txtCelular = Utils.findRequiredViewAsType(source, R.id.txt_celular, "field 'txtCelular'", TextView.class);
    target.txtCorreo = Utils.findRequiredViewAsType(source, R.id.txt_correo, "field 'txtCorreo'", TextView.class);
    target.btnAceptar = Utils.findRequiredViewAsType(source, R.id.btn_aceptar, "field 'btnAceptar'", Button.class);
    target.contSupervisor = Utils.findRequiredViewAsType(source, R.id.cont_supervisor, "field 'contSupervisor'", LinearLayout.class);
    target.contMotorizado = Utils.findRequiredViewAsType(source, R.id.cont_motorizado, "field 'contMotorizado'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    Perfil target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the fields, so the guard above rejects any later call.
    this.target = null;

    target.toolbar = null;
    target.imagePerfil = null;
    target.txtNombre = null;
    target.txtApellidos = null;
    target.txtCelular = null;
    target.txtCorreo = null;
    target.btnAceptar = null;
    target.contSupervisor = null;
    target.contMotorizado = null;
  }
}
