/*
 * Shows every legal text of an app as a list of collapsible sections, each with a sticky header.
 * setContentView runs the parent's customization, which loads the reading-screen customization
 * that the adapter needs. A blocking progress dialog stays up while the API returns the texts for
 * the app id, language and pci flag taken from the intent. On success each text gets a header row
 * placed before it, and the list goes to AdapterTextos and a top-snapped sticky layout manager. On
 * failure a dialog leads the user back.
 */
package com.fennebex.rgpd.Activitys;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;

import com.fennebex.rgpd.Adapters.AdapterTextos;
import com.fennebex.rgpd.Comunication.Api;
import com.fennebex.rgpd.Comunication.ApiCode;
import com.fennebex.rgpd.Comunication.LaravelCallback;
import com.fennebex.rgpd.Objetos.CustomizacionPadre;
import com.fennebex.rgpd.Objetos.TextoLegal;
import com.fennebex.rgpd.Objetos.TextoLegalHeader;
import com.fennebex.rgpd.R;
import com.fennebex.rgpd.StickyHeaders.StickyLayoutManager;
import com.fennebex.rgpd.StickyHeaders.TopSnappedStickyLayoutManager;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Response;

public class LeerTextosActivityRGPD extends ActivityPadre {

    RecyclerView recyclerView;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before ponerDatos, because the response callback passes
        // customizacionLeerTextos, which this call fills, to the adapter.
        setContentView(R.layout.activity_consulta_textos);

        // This private findViews is a different method from the parent's private one, not an
        // override, so both run.
        findViews();
        ponerDatos();
    }

    private void findViews() {
        recyclerView = findViewById(R.id.recycler_info);
    }

    private void ponerDatos() {
        ProgressDialog progressDialog = new ProgressDialog(LeerTextosActivityRGPD.this);
        // Not cancelable, so the screen stays blocked until the callback dismisses the dialog,
        // which it does for every code.
        progressDialog.setCancelable(false);
        progressDialog.setMessage(getString(R.string.obteniendo_textos));
        progressDialog.show();
        // Missing extras fall back to pci false and app id 0L. The language is passed as whatever
        // getStringExtra returns.
        Api.RaizApi.Normal.get(getIntent().getBooleanExtra(CustomizacionPadre.TAG_PCI, false)).getTodosLosTextosLegales(getIntent().getLongExtra(CustomizacionPadre.TAG_ID_APP, 0L), getIntent().getStringExtra(CustomizacionPadre.TAG_IDIOMA)).enqueue(new LaravelCallback<ArrayList<TextoLegal>>() {
            @Override
            public void onResponse(ApiCode code, Call<ArrayList<TextoLegal>> call, @Nullable Response<ArrayList<TextoLegal>> response, @Nullable Throwable t, @Nullable String message) {
                progressDialog.dismiss();
                // For any code other than OK and FAIL, only the dismissal above happens and the
                // list stays empty.
                switch (code) {
                    case OK:
                        ArrayList<TextoLegal> textoLegals = response.body();
                        ArrayList<TextoLegal> finalList = new ArrayList<>();
                        // Example: texts [A, B] become [headerA, A, headerB, B]. Each header sits
                        // right before its text, which the adapter's click handler relies on when
                        // it toggles position + 1.
                        for (TextoLegal textoLegal : textoLegals) {
                            TextoLegalHeader textoLegalHeader = new TextoLegalHeader();
                            // -1 marks the row as a header for AdapterTextos.getItemViewType.
                            textoLegalHeader.setTipoDocumentoId(-1L);
                            textoLegalHeader.setNombre(textoLegal.getNombre());
                            finalList.add(textoLegalHeader);
                            finalList.add(textoLegal);
                        }

                        AdapterTextos adapter = new AdapterTextos(customizacionLeerTextos);
                        adapter.setData(LeerTextosActivityRGPD.this, finalList);

                        // The layout manager receives the adapter so it can find the header rows
                        // through getAdapterData.
                        final StickyLayoutManager layoutManager = new TopSnappedStickyLayoutManager(LeerTextosActivityRGPD.this, adapter);
                        layoutManager.elevateHeaders(true);
                        recyclerView.setLayoutManager(layoutManager);
                        recyclerView.setAdapter(adapter);
                        break;
                    case FAIL:
                        // Passing true makes the accept button call onBackPressed, which leaves
                        // this screen.
                        mostrarDialogo(LeerTextosActivityRGPD.this, getString(R.string.atencion), getString(R.string.no_textos_legales), true);
                        break;
                }
            }
        });
    }

    /**
     * Shows a dialog that cannot be cancelled and has one accept button. When onback is true,
     * pressing it also calls onBackPressed on the given activity.
     */
    private void mostrarDialogo(final Activity context, String title, String message, final boolean onback) {
        new AlertDialog.Builder(context)
                .setCancelable(false)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(R.string.aceptar, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        if (onback)
                            context.onBackPressed();
                    }
                })
                .show();
    }
}
