/*
 * Lays out a vertical list and, after every layout pass and scroll, finds the header row that owns
 * the first visible position. It shows a copy of that header, bound by the RecyclerView's own
 * adapter, as an extra view in the RecyclerView's parent. The RecyclerView reference is set on
 * attach and cleared on detach, and updates are skipped while it is null or its parent is not a
 * ViewGroup. Subclasses change how the next header moves the fixed one by overriding
 * desplazamientoCabecera.
 */
package com.fennebex.rgpd.StickyHeaders;

import android.content.Context;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.fennebex.rgpd.StickyHeaders.exposed.StickyHeader;
import com.fennebex.rgpd.StickyHeaders.exposed.StickyHeaderHandler;

import java.util.List;

/**
 * Lista vertical que mantiene fija arriba la cabecera (elemento StickyHeader) de la sección que
 * se está viendo. La cabecera fija es una vista más del padre del RecyclerView, creada y
 * enlazada por el propio adapter; la siguiente cabecera la empuja hacia arriba al llegar.
 */
public class StickyLayoutManager extends LinearLayoutManager {

    private final StickyHeaderHandler headerHandler;
    private RecyclerView recyclerView;
    /**
     * Holder of the header copy; null while none is shown.
     */
    private RecyclerView.ViewHolder cabeceraFija;
    /**
     * Adapter position last bound into cabeceraFija, so the holder is rebound only when the
     * section changes; NO_POSITION forces the next bind.
     */
    private int posicionCabeceraFija = RecyclerView.NO_POSITION;
    private boolean elevarCabeceras;

    public StickyLayoutManager(Context context, StickyHeaderHandler headerHandler) {
        super(context, VERTICAL, false);
        this.headerHandler = headerHandler;
    }

    /**
     * Con true la cabecera fija se eleva (sombra) sobre la lista.
     */
    public void elevateHeaders(boolean elevar) {
        elevarCabeceras = elevar;
        // Applies at once to a header already shown; a header created later reads the flag when it
        // is added.
        if (cabeceraFija != null) {
            elevar(cabeceraFija.itemView);
        }
    }

    @Override
    public void onAttachedToWindow(RecyclerView view) {
        super.onAttachedToWindow(view);
        recyclerView = view;
    }

    @Override
    public void onDetachedFromWindow(RecyclerView view, RecyclerView.Recycler recycler) {
        // Runs before the reference is dropped, so the copy does not stay in the parent with
        // nothing left to move or remove it.
        quitarCabeceraFija();
        super.onDetachedFromWindow(view, recycler);
        recyclerView = null;
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        // super lays out the rows first, so the header lookup sees the new positions.
        super.onLayoutChildren(recycler, state);
        actualizarCabeceraFija();
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        int desplazado = super.scrollVerticallyBy(dy, recycler, state);
        // The header is recomputed after every scroll step, using the rows as they stand after the
        // move.
        actualizarCabeceraFija();
        return desplazado;
    }

    /**
     * Desplazamiento vertical de la cabecera fija cuando la siguiente cabecera está a
     * siguienteCabeceraTop píxeles del borde superior: la empuja hacia arriba.
     */
    protected int desplazamientoCabecera(View cabecera, int siguienteCabeceraTop) {
        // Example: a header 60 px tall with the next header's top at 40 gives min(0, -20) = -20,
        // so it is pushed up 20 px. With the next top at 200, or at Integer.MAX_VALUE when no next
        // header is in view, the result is 0.
        return Math.min(0, siguienteCabeceraTop - cabecera.getHeight());
    }

    /**
     * Walks back from the first visible position to the nearest StickyHeader row, then shows,
     * hides or shifts the copy to match.
     */
    private void actualizarCabeceraFija() {
        if (recyclerView == null || !(recyclerView.getParent() instanceof ViewGroup)) {
            return;
        }
        List<?> datos = headerHandler.getAdapterData();
        int primera = findFirstVisibleItemPosition();
        int cabecera = RecyclerView.NO_POSITION;
        // Capping at size - 1 keeps the index inside the handler's data. When nothing is visible,
        // findFirstVisibleItemPosition returns NO_POSITION (-1) and the loop does not run, so no
        // header is found.
        for (int i = Math.min(primera, datos.size() - 1); i >= 0; i--) {
            if (datos.get(i) instanceof StickyHeader) {
                cabecera = i;
                break;
            }
        }
        View vistaPrimera = findViewByPosition(primera);
        // There is no header above, or the first row is the header itself and sits fully at or
        // below the top edge; the real row is visible, so the copy is removed.
        if (cabecera == RecyclerView.NO_POSITION
                || (cabecera == primera && vistaPrimera != null && vistaPrimera.getTop() >= 0)) {
            quitarCabeceraFija();
            return;
        }
        mostrarCabeceraFija(cabecera);
        // Integer.MAX_VALUE stands for no following header among the children, which leaves the
        // offset at zero.
        int siguienteTop = Integer.MAX_VALUE;
        for (int i = 0; i < getChildCount(); i++) {
            View hijo = getChildAt(i);
            int posicion = getPosition(hijo);
            // Takes the first child, in child order, whose position is a later header; the size
            // check keeps get inside the data.
            if (posicion > cabecera && posicion < datos.size() && datos.get(posicion) instanceof StickyHeader) {
                siguienteTop = hijo.getTop();
                break;
            }
        }
        View vista = cabeceraFija.itemView;
        // The copy lives in the RecyclerView's parent, so it is placed at the RecyclerView's top
        // plus the push-up offset, which is zero or negative.
        vista.setTranslationY(recyclerView.getTop() + desplazamientoCabecera(vista, siguienteTop));
    }

    @SuppressWarnings("unchecked")
    private void mostrarCabeceraFija(int posicion) {
        // With no adapter nothing can be created or bound, so any copy already shown stays as it
        // is.
        RecyclerView.Adapter adapter = recyclerView.getAdapter();
        if (adapter == null) {
            return;
        }
        if (cabeceraFija == null) {
            // Created once, with the view type of the first header it shows, and reused for later
            // headers, which only rebind it.
            cabeceraFija = adapter.createViewHolder(recyclerView, adapter.getItemViewType(posicion));
            ((ViewGroup) recyclerView.getParent()).addView(cabeceraFija.itemView,
                    new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            elevar(cabeceraFija.itemView);
            // Reset so the new holder is always bound below.
            posicionCabeceraFija = RecyclerView.NO_POSITION;
        }
        if (posicion != posicionCabeceraFija) {
            adapter.bindViewHolder(cabeceraFija, posicion);
            posicionCabeceraFija = posicion;
        }
    }

    private void quitarCabeceraFija() {
        if (cabeceraFija != null) {
            // Removed from whatever parent holds it now. Both fields are reset, so the next show
            // creates and binds a new holder.
            ViewGroup padre = (ViewGroup) cabeceraFija.itemView.getParent();
            if (padre != null) {
                padre.removeView(cabeceraFija.itemView);
            }
            cabeceraFija = null;
            posicionCabeceraFija = RecyclerView.NO_POSITION;
        }
    }

    private void elevar(View vista) {
        // 4 dp converted to pixels: at density 2.0 this gives 8 px of elevation, and 0 removes the
        // shadow.
        ViewCompat.setElevation(vista, elevarCabeceras ? 4 * vista.getResources().getDisplayMetrics().density : 0);
    }
}
