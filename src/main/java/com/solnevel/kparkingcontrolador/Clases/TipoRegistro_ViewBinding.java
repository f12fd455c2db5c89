/*
 * Looks up eleven child views of a TipoRegistro by resource id and stores each in a field of that
 * TipoRegistro. unbind nulls those same fields again. The one-argument constructor passes the
 * window's decor view to the two-argument one, which does every lookup, so binding happens once at
 * construction. unbind may then run once; a second call throws.
 */
package com.solnevel.kparkingcontrolador.Clases;

import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solnevel.kparkingcontrolador.R;

public class TipoRegistro_ViewBinding implements Unbinder {
    /**
     * Set in the constructor and cleared in unbind. A null here means the bindings were already
     * released.
     */
    private TipoRegistro target;

    @UiThread
    public TipoRegistro_ViewBinding(TipoRegistro target) {
        // The decor view holds the whole window tree, so the target's layout must already be set
        // as its content view before this runs, or the lookups find nothing.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public TipoRegistro_ViewBinding(TipoRegistro target, View source) {
        this.target = target;

        // Each lookup throws if the id is absent or the view is not of the given class. The quoted
        // text names the field in that error message.
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.txtSector = Utils.findRequiredViewAsType(source, R.id.txt_sector, "field 'txtSector'", TextView.class);
        target.txtNumPlaza = Utils.findRequiredViewAsType(source, R.id.txt_num_plaza, "field 'txtNumPlaza'", TextView.class);
        target.txtEstado = Utils.findRequiredViewAsType(source, R.id.txt_estado, "field 'txtEstado'", TextView.class);
        target.txtCallePrincipal = Utils.findRequiredViewAsType(source, R.id.txt_calle_principal, "field 'txtCallePrincipal'", TextView.class);
        target.txtCalleSecundaria = Utils.findRequiredViewAsType(source, R.id.txt_calle_secundaria, "field 'txtCalleSecundaria'", TextView.class);
        target.chAuto = Utils.findRequiredViewAsType(source, R.id.ch_auto, "field 'chAuto'", RadioButton.class);
        target.chMoto = Utils.findRequiredViewAsType(source, R.id.ch_moto, "field 'chMoto'", RadioButton.class);
        target.editPlaca1 = Utils.findRequiredViewAsType(source, R.id.edit_placa1, "field 'editPlaca1'", EditText.class);
        target.card1 = Utils.findRequiredViewAsType(source, R.id.card_1, "field 'card1'", CardView.class);
        target.recyclerTipoRegistro = Utils.findRequiredViewAsType(source, R.id.recycler_tipo_registro, "field 'recyclerTipoRegistro'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        TipoRegistro target = this.target;
        // A second unbind throws instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The target reference is dropped before the fields are cleared, so even a partly finished
        // unbind counts as done.
        this.target = null;

        // Nulling every view field stops the TipoRegistro from keeping the old view tree reachable
        // after unbinding.
        target.toolbar = null;
        target.txtSector = null;
        target.txtNumPlaza = null;
        target.txtEstado = null;
        target.txtCallePrincipal = null;
        target.txtCalleSecundaria = null;
        target.chAuto = null;
        target.chMoto = null;
        target.editPlaca1 = null;
        target.card1 = null;
        target.recyclerTipoRegistro = null;
    }
}
