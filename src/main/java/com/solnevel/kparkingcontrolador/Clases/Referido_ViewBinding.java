/*
 * Binds the recycler, toolbar and drawer of a Referido screen by resource id into its fields and
 * nulls them on unbind. Any missing or mistyped view makes the constructor throw. Calls belong on
 * the UI thread, after the layout is set.
 */
package com.solnevel.kparkingcontrolador.Clases;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solnevel.kparkingcontrolador.R;

public class Referido_ViewBinding implements Unbinder {
  private Referido target;

  @UiThread
  public Referido_ViewBinding(Referido target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public Referido_ViewBinding(Referido target, View source) {
    this.target = target;

    target.recyclerReferido = Utils.findRequiredViewAsType(source, R.id.recycler_referido, "field 'recyclerReferido'", RecyclerView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.drawerLayout = Utils.findRequiredViewAsType(source, R.id.drawer_layout, "field 'drawerLayout'", DrawerLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    Referido target = this.target;
    // A second unbind throws because the target was already set to null the first time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerReferido = null;
    target.toolbar = null;
    target.drawerLayout = null;
  }
}
