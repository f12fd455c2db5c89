/*
 * Binds Configuracion's toolbar and audio checkbox from their layout ids, using the window's decor
 * view as the root by default, and nulls both on unbind.
 */
package com.solnevel.kparkingcontrolador.Clases;

import android.view.View;
import android.widget.CheckBox;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solnevel.kparkingcontrolador.R;

public class Configuracion_ViewBinding implements Unbinder {
  private Configuracion target;

  @UiThread
  public Configuracion_ViewBinding(Configuracion target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public Configuracion_ViewBinding(Configuracion target, View source) {
    this.target = target;

    // Both lookups are required and typed. A missing or mismatched view raises an error that names
    // the quoted field.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.chAudio = Utils.findRequiredViewAsType(source, R.id.ch_audio, "field 'chAudio'", CheckBox.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    Configuracion target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes a repeated unbind throw rather than null the fields a second
    // time.
    this.target = null;

    target.toolbar = null;
    target.chAudio = null;
  }
}
