/*
 * Animates a ViewGroup's layout height between 0 and its content height. Each view has at most one
 * animator at a time, kept in a weak map, so a new expand or collapse first cancels the one still
 * running. Both entry points cancel and then pass the start and end heights to animar. animar
 * writes each animated value into the layout params and, when the animation ends normally,
 * restores WRAP_CONTENT.
 */
package com.solnevel.kparkingcontrolador.Utiles;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.view.View;
import android.view.ViewGroup;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * Despliega y oculta un contenedor animando su altura. La vista queda VISIBLE al iniciar expand y
 * GONE al terminar collapse.
 */
public class ExpandAndCollapseViewUtil {
    private static final Map<View, ValueAnimator> animaciones = new WeakHashMap<>();

    public static void expand(final ViewGroup v, int duracion) {
        cancelar(v);
        View padre = (View) v.getParent();
        // Measures against the parent's exact width so that wrapping content reports its real
        // height; if the parent has not been laid out yet, the width is left unconstrained.
        int ancho = padre != null && padre.getWidth() > 0
                ? View.MeasureSpec.makeMeasureSpec(padre.getWidth(), View.MeasureSpec.EXACTLY)
                : View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        v.measure(ancho, View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        final int altura = v.getMeasuredHeight();
        // The height is set to zero before the view becomes VISIBLE, so the view does not show at
        // full size on the first frame.
        v.getLayoutParams().height = 0;
        v.setVisibility(View.VISIBLE);
        animar(v, 0, altura, duracion, false);
    }

    public static void collapse(final ViewGroup v, int duracion) {
        cancelar(v);
        animar(v, v.getHeight(), 0, duracion, true);
    }

    private static void animar(final ViewGroup v, int desde, int hasta, int duracion, final boolean ocultar) {
        ValueAnimator animator = ValueAnimator.ofInt(desde, hasta);
        animator.setDuration(duracion);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                v.getLayoutParams().height = (Integer) animation.getAnimatedValue();
                v.requestLayout();
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            private boolean cancelada;

            @Override
            public void onAnimationCancel(Animator animation) {
                // cancel() also triggers onAnimationEnd; this flag makes that end skip the final
                // visibility and WRAP_CONTENT changes.
                cancelada = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // On a cancel this runs synchronously inside cancel(), before animar stores the
                // replacement animator, so the new entry is not removed.
                animaciones.remove(v);
                if (cancelada) return;
                if (ocultar) v.setVisibility(View.GONE);
                // WRAP_CONTENT lets the view follow later content changes instead of keeping the
                // last animated pixel height; after a collapse the view is already GONE at this
                // point.
                v.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
                v.requestLayout();
            }
        });
        animaciones.put(v, animator);
        animator.start();
    }

    /*Detiene la animacion anterior para que un collapse tardio no oculte lo que se acaba de desplegar*/
    private static void cancelar(ViewGroup v) {
        ValueAnimator anterior = animaciones.get(v);
        if (anterior != null) {
            anterior.cancel();
        }
    }
}
