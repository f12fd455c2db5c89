/*
 * Fills AgregarSancion's four view fields by looking up their layout ids under a root view, and
 * clears them again on unbind. The one-argument constructor uses the activity window's decor view
 * as the root, so it must run after setContentView.
 */
package com.solnevel.kparkingcontrolador.Clases;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solnevel.kparkingcontrolador.R;

public class AgregarSancion_ViewBinding implements Unbinder {
  private AgregarSancion target;

  @UiThread
  public AgregarSancion_ViewBinding(AgregarSancion target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AgregarSancion_ViewBinding(AgregarSancion target, View source) {
    this.target = target;

    // Each lookup is required and typed. The quoted field name labels the error raised when the id
    // is absent or the view is of another type.
    target.recyclerSancion = Utils.findRequiredViewAsType(source, R.id.recycler_sancion, "field 'recyclerSancion'", RecyclerView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.btnEnviarSancion = Utils.findRequiredViewAsType(source, R.id.btn_enviar_sancion, "field 'btnEnviarSancion'", Button.class);
    target.lblInfo = Utils.findRequiredViewAsType(source, R.id.lbl_info, "field 'lblInfo'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AgregarSancion target = this.target;
    // Because target is cleared just below, a second unbind throws instead of quietly doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerSancion = null;
    target.toolbar = null;
    target.btnEnviarSancion = null;
    target.lblInfo = null;
  }
}
