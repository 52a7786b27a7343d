/*
 * Shows the departure times of one trayecto for a chosen day. onCreate reads idTrayecto and
 * nombreTrayecto from the intent, binds views and fonts, sets fecha to today and calls
 * buscarHorarios. buscarHorarios turns fecha's weekday into a letter, queries the start times for
 * it and joins them into one text. The change-day button opens a date picker whose PickDate
 * callback rewrites fecha and reruns buscarHorarios. fecha is the state they share, and it stores
 * the month one above the picker's zero-based month.
 */
package com.tordano.buskbus.ui.activities;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.TextView;

import com.tordano.buskbus.R;
import com.tordano.buskbus.provider.Contract;
import com.tordano.buskbus.util.DateTime;
import com.tordano.buskbus.util.Typefaces;
import com.tordano.buskbus.util.Util;

public class ActividadHorarios extends Activity {
    TextView textoHorarios;
    TextView textoNombreTrayecto;
    TextView txtTitulo;
    ImageView back;
    Button cambiarDia;
    Long idTrayecto;
    String nombreTrayecto;

    /**
     * Date the schedule is shown for; it is created in instanciarFechaBusqueda and read by
     * diaSemanaTexto and by the date picker.
     */
    DateTime fecha;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The action bar feature has to be requested before setContentView, which follows.
        getWindow().requestFeature(Window.FEATURE_ACTION_BAR);
        getActionBar().hide();
        setContentView(R.layout.actividad_horarios);
        // The extras are read first because onCreate trims nombreTrayecto at its end, so callers
        // must supply it; a missing idTrayecto becomes -1.
        obtenemosIntents();
        findViews();
        ponemosFuentes();
        // fecha must exist before buscarHorarios runs, because its diaSemanaTexto call reads it.
        instanciarFechaBusqueda();
        buscarHorarios();
        ponemosListeners();
        textoNombreTrayecto.setText(nombreTrayecto.trim());
        txtTitulo.setText(getString(R.string.horarios));
    }

    private void buscarHorarios() {
        String dia = diaSemanaTexto().toLowerCase();
        String[] proyHorarios = {
                "hora_inicio"
        };
        // The day letter is lowercased and wrapped in percent signs for the URI builder, so a
        // Wednesday (X) passes "%x%"; rows come back sorted by hora_inicio.
        Cursor horarios = getContentResolver().query(Contract.ModelosServicioDetalles.
                buildModelosServiciosDetallesUriIdTrayectoDia(idTrayecto+"", "%"+dia+"%"), proyHorarios,
                null, null, "hora_inicio");

        String horas = "";
        // Times after the first are preceded by " - ", so rows 07:00, 08:30 and 10:00 give "07:00
        // - 08:30 - 10:00"; with no rows the text view is cleared.
        if (horarios.moveToFirst()) {
            int i = 0;

            do {
                if (i > 0) {
                    horas += " - ";
                    horas += horarios.getString(0);
                } else {
                    horas += horarios.getString(0);
                }

                i++;
            } while (horarios.moveToNext());
        }
        horarios.close();
        textoHorarios.setText(horas);
    }

    private void ponemosFuentes() {
        textoHorarios.setTypeface(Typefaces.getNormalTypeface());
        textoNombreTrayecto.setTypeface(Typefaces.getNormalTypeface());
        txtTitulo.setTypeface(Typefaces.getNormalTypeface());
    }

    private void obtenemosIntents() {
        idTrayecto = getIntent().getLongExtra("idTrayecto", -1);
        nombreTrayecto = getIntent().getStringExtra("nombreTrayecto");
    }

    private void findViews() {
        textoHorarios = (TextView) findViewById(R.id.textoHorarios);
        textoNombreTrayecto = (TextView) findViewById(R.id.textoNombreTrayecto);
        cambiarDia = (Button) findViewById(R.id.botonCambiarDia);
        txtTitulo = (TextView) findViewById(R.id.txt_titulo);
        back = (ImageView) findViewById(R.id.back);
    }

    /**
     * Nos devuelve el día de la semana del intervalo para sacar los horarios
     *
     * @return L - Lunes. M - Martes. X - Miercoles. J - Jueves. V - Viernes. S - Sabado. D - Domingo.
     */
    public String diaSemanaTexto() {
        String letra = "";
        // The numbering starts the week on D: 1 gives D, 2 gives L and so on up to 7, which gives
        // S; any other value reaches default and no letter is chosen.
        switch (fecha.diaDeLaSemana()) {
            case 1:
                letra = "D";
                break;
            case 2:
                letra = "L";
                break;
            case 3:
                letra = "M";
                break;
            case 4:
                letra = "X";
                break;
            case 5:
                letra = "J";
                break;
            case 6:
                letra = "V";
                break;
            case 7:
                letra = "S";
                break;
            default:
                break;
        }
        return letra;
    }

    public void ponemosListeners() {
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        cambiarDia.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The picker takes zero-based months, so fecha's month is lowered by one; for
                // March, getMes() is 3 and the picker opens on month 2.
                DatePickerDialog date = new DatePickerDialog(v.getContext(), new PickDate(), fecha.getAno(), fecha.getMes() - 1, fecha.getDia());
                date.updateDate(fecha.getAno(), fecha.getMes() - 1, fecha.getDia());
                date.show();
            }
        });
    }

    /**
     * Construimos el objeto que contiene la fecha
     */
    private void instanciarFechaBusqueda() {
        // Util.getMesActual() is raised by one so fecha holds months 1 to 12, the same convention
        // that PickDate keeps.
        fecha = new DateTime();
        fecha.setDia(Util.getDiaActual());
        fecha.setMes(Util.getMesActual() + 1);
        fecha.setAno(Util.getAnioActual());
    }

    /**
     * CLASE PARA GESTIONAR LA SELECCION DE FECHA
     */
    private class PickDate implements DatePickerDialog.OnDateSetListener {
        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear,
                              int dayOfMonth) {
            view.updateDate(year, monthOfYear, dayOfMonth);
            // monthOfYear is zero-based, so picking March (2) stores 3 in fecha; buscarHorarios
            // then reloads the times for the new weekday.
            fecha.setMes(monthOfYear + 1);
            fecha.setAno(year);
            fecha.setDia(dayOfMonth);
            buscarHorarios();
        }
    }
}
