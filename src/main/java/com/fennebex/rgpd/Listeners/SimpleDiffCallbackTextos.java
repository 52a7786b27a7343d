/*
 * Tells DiffUtil which legal texts in an old and a new list are the same entry and whether that
 * entry's shown content changed, so a list can update only the rows that moved or changed.
 */
package com.fennebex.rgpd.Listeners;

import android.support.v7.util.DiffUtil;

import com.fennebex.rgpd.Objetos.TextoLegal;

import java.util.List;

/**
 * Compara dos listas de textos legales: mismo elemento si coinciden tipo de documento, cabecera o
 * texto y nombre; mismo contenido si además coinciden versión y texto.
 */
public class SimpleDiffCallbackTextos extends DiffUtil.Callback {

    private final List<TextoLegal> oldList;
    private final List<TextoLegal> newList;

    public SimpleDiffCallbackTextos(List<TextoLegal> oldList, List<TextoLegal> newList) {
        this.oldList = oldList;
        this.newList = newList;
    }

    @Override
    public int getOldListSize() {
        return oldList.size();
    }

    @Override
    public int getNewListSize() {
        return newList.size();
    }

    @Override
    public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
        TextoLegal viejo = oldList.get(oldItemPosition);
        TextoLegal nuevo = newList.get(newItemPosition);
        // Identity is the runtime class, the document type id and the name. String.valueOf turns a
        // null name into "null", so two null names match and a null never throws here.
        return viejo.getClass() == nuevo.getClass()
                && viejo.getTipoDocumentoId() == nuevo.getTipoDocumentoId()
                && String.valueOf(viejo.getNombre()).equals(String.valueOf(nuevo.getNombre()));
    }

    @Override
    public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
        TextoLegal viejo = oldList.get(oldItemPosition);
        TextoLegal nuevo = newList.get(newItemPosition);
        // Only version and text decide whether a matching item is rebound. Null on both sides
        // counts as equal, because both become "null".
        return String.valueOf(viejo.getVersion()).equals(String.valueOf(nuevo.getVersion()))
                && String.valueOf(viejo.getTexto()).equals(String.valueOf(nuevo.getTexto()));
    }
}
