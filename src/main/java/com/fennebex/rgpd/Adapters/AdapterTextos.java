/*
 * Binds a flat list of legal texts in which a header row comes before each text row. Header rows
 * show the title, and tapping one flips the open flag of the next item and rebinds only that item.
 * Text rows show their text only while open and hide every child otherwise. Both holder types
 * inflate the same layout and style all their views once, in the constructor, from the reading
 * customization. The list is exposed through getAdapterData so the sticky layout manager can
 * locate the headers.
 */
package com.fennebex.rgpd.Adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.constraint.ConstraintLayout;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v7.util.DiffUtil;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fennebex.rgpd.Listeners.SimpleDiffCallbackTextos;
import com.fennebex.rgpd.Objetos.CustomizacionLeerTextos;
import com.fennebex.rgpd.Objetos.TextoLegal;
import com.fennebex.rgpd.R;
import com.fennebex.rgpd.StickyHeaders.exposed.StickyHeader;
import com.fennebex.rgpd.StickyHeaders.exposed.StickyHeaderHandler;

import java.util.ArrayList;
import java.util.List;

public class AdapterTextos extends RecyclerView.Adapter<AdapterTextos.BaseViewHolder> implements StickyHeaderHandler {

    /**
     * Final and changed only in place, so the reference returned by getAdapterData always reflects
     * the current rows.
     */
    private final List<TextoLegal> data = new ArrayList<>();
    /**
     * Set by setData and read by onCreateViewHolder to resolve resources, so setData must run
     * before the first view holder is created.
     */
    private Context context;
    private CustomizacionLeerTextos customizacionLeerTextos;

    public AdapterTextos(CustomizacionLeerTextos customizacionLeerTextos) {
        this.customizacionLeerTextos = customizacionLeerTextos;
    }

    public void setData(Context c, List<TextoLegal> newData) {
        // The diff is computed while data still holds the old rows. The rows are then replaced and
        // the updates dispatched, so that getItemCount already matches the new list when
        // RecyclerView applies them.
        DiffUtil.DiffResult diffResult = DiffUtil.calculateDiff(new SimpleDiffCallbackTextos(data, newData));
        context = c;
        data.clear();
        data.addAll(newData);
        diffResult.dispatchUpdatesTo(this);
    }

    @NonNull
    @Override
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View item = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_lista_texto, parent, false);
        // Both view types inflate the same item layout; bind-time visibility decides whether a row
        // looks like a header or a text.
        return (viewType == 0) ? new CabeceraViewHolder(context, item, customizacionLeerTextos) : new TextoViewHolder(context, item, customizacionLeerTextos);
    }

    @Override
    public void onBindViewHolder(@NonNull final BaseViewHolder holder, @SuppressLint("RecyclerView") final int position) {
        final TextoLegal item = data.get(position);
        // Binding tests for StickyHeader, while getItemViewType tests for id -1. Both holder
        // classes are styled the same way, so what the row shows follows this test.
        if (item instanceof StickyHeader) {
            holder.contenedorCabecera.setVisibility(View.VISIBLE);
            holder.txtdescripcion.setVisibility(View.GONE);

            holder.txtCabecera.setText(item.getNombre());
            // position is captured at bind time, and the tap acts on the row right after it,
            // assuming that row is this header's text.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Example: the header at index 2 flips the text at index 3 from closed to
                    // open, and notifyItemChanged(3) rebinds it so it shows the text.
                    data.get(position + 1).setAbiertoRespuesta(!data.get(position + 1).isAbiertoRespuesta());
                    notifyItemChanged(position + 1);
                }
            });
        } else {
            if (item.isAbiertoRespuesta()) {
                holder.contenedorCabecera.setVisibility(View.GONE);
                holder.txtdescripcion.setVisibility(View.VISIBLE);
                holder.txtdescripcion.setText(item.getTexto());
            } else {
                // A closed text row hides both the header container and the description, so the
                // row shows nothing.
                holder.contenedorCabecera.setVisibility(View.GONE);
                holder.txtdescripcion.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    @Override
    public int getItemViewType(int position) {
        // -1 is the header marker set by LeerTextosActivityRGPD; type 0 means header and 1 means
        // text.
        return data.get(position).getTipoDocumentoId() == -1L ? 0 : 1;
    }

    @Override
    public List<?> getAdapterData() {
        return data;
    }

    /**
     * Applies every style once per holder, so onBindViewHolder only switches visibility and sets
     * text. Each size and padding value is a dimension resource id resolved to pixels.
     */
    static class BaseViewHolder extends RecyclerView.ViewHolder {
        TextView txtdescripcion, txtCabecera;
        ConstraintLayout contenedorCabecera;

        BaseViewHolder(Context c, View itemView, CustomizacionLeerTextos customizacionLeerTextos) {
            super(itemView);
            txtdescripcion = itemView.findViewById(R.id.descripcion);
            txtCabecera = itemView.findViewById(R.id.txt_titulo);
            contenedorCabecera = itemView.findViewById(R.id.contenedor_cabecera);

            //CABECERA SEPARACION
            itemView.findViewById(R.id.division_cabecera).getLayoutParams().height = (int) c.getResources().getDimension(customizacionLeerTextos.getHeightHeadersCollapseSeparator());
            itemView.findViewById(R.id.division_cabecera).setBackgroundColor(c.getResources().getColor(customizacionLeerTextos.getBackgroundColorCollapseHeaderSeparator()));

            //CABECERA COLAPSABLE
            itemView.findViewById(R.id.cabecera).getLayoutParams().height = (int) c.getResources().getDimension(customizacionLeerTextos.getHeightCollapseHeaders());
            itemView.findViewById(R.id.cabecera).setBackgroundColor(c.getResources().getColor(customizacionLeerTextos.getBackgroundColorCollapseHeaders()));
            txtCabecera.setTextColor(c.getResources().getColor(customizacionLeerTextos.getTextColorCollapseHeaders()));
            // The int cast truncates the size, for example 15.75px becomes 15px, whereas the
            // content size below keeps its fractional part.
            txtCabecera.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) c.getResources().getDimension(customizacionLeerTextos.getTextSizeCollapseHeaders()));
            txtCabecera.setTypeface(ResourcesCompat.getFont(c, customizacionLeerTextos.getTextFontCollapseHeaders()));
            txtCabecera.setGravity(customizacionLeerTextos.getTextGravityCollapseHeaders());
            // Each padding is converted to whole pixels in the order left, top, right, bottom.
            txtCabecera.setPadding((int) c.getResources().getDimension(customizacionLeerTextos.getPaddingLeftCollapseHeaders()), (int) c.getResources().getDimension(customizacionLeerTextos.getPaddingTopCollapseHeaders()), (int) c.getResources().getDimension(customizacionLeerTextos.getPaddingRightCollapseHeaders()), (int) c.getResources().getDimension(customizacionLeerTextos.getPaddingBottomCollapseHeaders()));

            // Styles the expanded text body with the Content values of the same customization.
            txtdescripcion.setBackgroundColor(c.getResources().getColor(customizacionLeerTextos.getBackgroundColorCollapseContent()));
            txtdescripcion.setTextColor(c.getResources().getColor(customizacionLeerTextos.getTextColorCollapseContent()));
            txtdescripcion.setTextSize(TypedValue.COMPLEX_UNIT_PX, c.getResources().getDimension(customizacionLeerTextos.getTextSizeCollapseContent()));
            txtdescripcion.setTypeface(ResourcesCompat.getFont(c, customizacionLeerTextos.getTextFontCollapseContent()));
            txtdescripcion.setGravity(customizacionLeerTextos.getTextGravityCollapseContent());
            txtdescripcion.setPadding((int) c.getResources().getDimension(customizacionLeerTextos.getPaddingLeftCollapseContent()), (int) c.getResources().getDimension(customizacionLeerTextos.getPaddingTopCollapseContent()), (int) c.getResources().getDimension(customizacionLeerTextos.getPaddingRightCollapseContent()), (int) c.getResources().getDimension(customizacionLeerTextos.getPaddingBottomCollapseContent()));
        }
    }

    /**
     * Adds nothing to BaseViewHolder; the two subclasses differ only in class, chosen by view
     * type.
     */
    private static final class CabeceraViewHolder extends BaseViewHolder {
        CabeceraViewHolder(Context c, View itemView, CustomizacionLeerTextos customizacionLeerTextos) {
            super(c, itemView, customizacionLeerTextos);
        }
    }

    private static final class TextoViewHolder extends BaseViewHolder {
        TextoViewHolder(Context c, View itemView, CustomizacionLeerTextos customizacionLeerTextos) {
            super(c, itemView, customizacionLeerTextos);
        }
    }

}
