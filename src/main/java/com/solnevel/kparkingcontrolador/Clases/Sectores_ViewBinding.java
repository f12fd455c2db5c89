/*
 * Binds the toolbar and sector list views of the Sectores screen to its fields from a source view,
 * which defaults to the window's decor view, and nulls them on unbind. Both lookups are required
 * and throw if an id is missing or holds a view of another class. A second unbind throws because
 * the target reference is cleared first.
 */
package com.solnevel.kparkingcontrolador.Clases;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solnevel.kparkingcontrolador.R;

public class Sectores_ViewBinding implements Unbinder {
  private Sectores target;

  @UiThread
  public Sectores_ViewBinding(Sectores target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public Sectores_ViewBinding(Sectores target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.recyclerSector = Utils.findRequiredViewAsType(source, R.id.recycler_sector, "field 'recyclerSector'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    Sectores target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.recyclerSector = null;
  }
}
