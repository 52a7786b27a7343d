package com.tordano.buskbus.util;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.SurfaceView;
import android.widget.TextView;

import com.tordano.buskbus.Config;
import com.tordano.buskbus.R;
import com.tordano.buskbus.comunicaciones.objetosRespuesta.PuntoPaso;
import com.tordano.buskbus.provider.Contract;
import com.tordano.buskbus.ui.objetos.Linea;
import com.tordano.buskbus.ui.objetos.Parada;
import com.tordano.buskbus.ui.objetos.Polyline;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

/**
 * Clase con métodos utiles para la APP
 *
 */
public class Util {

    /**
     * Shared mutable static list. It stays null until some caller assigns it.
     */
    public static ArrayList<String> listaFichaBolsa;

    // Métodos
    /**
     * Método para obtener el nombre del mes con el parametro que le indica el número de mes
     *
     * @param context       contexto
     * @param mesEnNumeros número del mes a traducir
     * @return nombre del mes
     */
    public static String getMesEnTexto(Context context, int mesEnNumeros) {
        String mesEnTexto = "";

        // Any value outside 1 to 12 returns an empty string.
        switch (mesEnNumeros) {
            case 1:
                mesEnTexto = context.getString(R.string.enero);
                break;
            case 2:
                mesEnTexto = context.getString(R.string.febrero);
                break;
            case 3:
                mesEnTexto = context.getString(R.string.marzo);
                break;
            case 4:
                mesEnTexto = context.getString(R.string.abril);
                break;
            case 5:
                mesEnTexto = context.getString(R.string.mayo);
                break;
            case 6:
                mesEnTexto = context.getString(R.string.junio);
                break;
            case 7:
                mesEnTexto = context.getString(R.string.julio);
                break;
            case 8:
                mesEnTexto = context.getString(R.string.agosto);
                break;
            case 9:
                mesEnTexto = context.getString(R.string.septiembre);
                break;
            case 10:
                mesEnTexto = context.getString(R.string.octubre);
                break;
            case 11:
                mesEnTexto = context.getString(R.string.noviembre);
                break;
            case 12:
                mesEnTexto = context.getString(R.string.diciembre);
                break;
            default:
        }

        return mesEnTexto;
    }

    /**
     * Método para obtener la dirección Mac del usuario, con la qye se identifica
     *
     * @param ctx contexto
     * @return dirección Mac
     */
    public static String getDireccionMac(Context ctx) {
        WifiManager wifiManager = (WifiManager) ctx
                .getSystemService(Context.WIFI_SERVICE);
        WifiInfo wInfo = wifiManager.getConnectionInfo();

        return wInfo.getMacAddress();
    }

    /**
     * Obtenemos un String con la fecha actual del sistema:
     * [año-mes-dia], ejemplo: 2015-08-01
     *
     * @return la fecha actual
     */
    public static String getFechaActualEnString() {

        Calendar cal = Calendar.getInstance();
        String fechaActual = String.format("%1$TY-%1$Tm-%1$Td",
                cal);

        return fechaActual;
    }

    public static String getFechaActualHash() {

        Calendar calendario = Calendar.getInstance();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
        return sdf.format(calendario.getTime());
    }
    /**
     * Obtenemos el año actual
     *
     * @return el año actual
     */
    public static int getAnioActual() {

        Calendar calendario = Calendar.getInstance();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy");
        return Integer.parseInt(sdf.format(calendario.getTime()));
    }

    /**
     * Obtenemos el mes actual
     *
     * @return el mes actual
     */
    public static int getMesActual() {

        Calendar calendario = Calendar.getInstance();
        SimpleDateFormat sdf = new SimpleDateFormat("MM");
        // Returns the month zero-based, as Calendar.MONTH does (August gives 7). Callers add 1 for
        // a calendar month.
        return Integer.parseInt(sdf.format(calendario.getTime())) - 1;
    }

    /**
     * Obtenemos el dia actual
     *
     * @return el dia actual
     */
    public static int getDiaActual() {

        Calendar calendario = Calendar.getInstance();
        SimpleDateFormat sdf = new SimpleDateFormat("dd");
        return Integer.parseInt(sdf.format(calendario.getTime()));
    }

    /**
     * Método para recortar el tamaño de un texto con tres puntos finales si el tamaño es mayor al indicado
     *
     * @param texto     texto a ser recortado
     * @param textFont  fuente del texto
     * @param textSize  tamaño del texto
     * @param textWidth ancho del texto
     * @return texto recortado con puntos suspensivos
     */
    public static String Ellipsize(String texto, Typeface textFont, float textSize,
                                   int textWidth) {
        final String DOTS = "...";
        boolean isEllipsize = false;

        float dotWidth = anchoTexto(DOTS, textFont, textSize);

        float textWidthTrimmed = anchoTexto(texto, textFont, textSize);

        if (textWidthTrimmed > textWidth) {
            isEllipsize = true;
            // Characters are dropped one at a time, remeasuring after each, until the text plus
            // "..." fits. If even "..." alone is wider than textWidth, the text becomes empty and
            // the result is just "...".
            while (textWidthTrimmed + dotWidth > textWidth) {
                texto = texto.substring(0, texto.length() - 1);
                if (texto.length() < 1) {
                    break;
                }
                textWidthTrimmed = anchoTexto(texto,
                        textFont, textSize);
            }
        }
        // Dots are appended only when the original text did not fit. Text that fits is returned
        // unchanged.
        return texto + (isEllipsize == true ? DOTS : "");
    }

    /**
     * Caulcula la distancia entre dos puntos
     *
     * @param ptA primer punto
     * @param ptB segundo punto
     * @return distancia en double
     */
    public static double distanciaEntrePuntos(Point ptA, Point ptB) {
        // A null point yields distance 0 instead of throwing.
        if (ptA == null || ptB == null) {
            return 0;
        }
        return Math.sqrt(Math.pow((ptB.x - ptA.x), 2)
                + Math.pow((ptB.y - ptA.y), 2));
    }

    /**
     * Calculamos el ancho de un texto dependiendo de la fuente del mismo
     *
     * @param texto    texto del que se va a calcular su anchura
     * @param textFont fuente del texto
     * @param textSize tamaño del texto
     * @return el ancho en float del texto
     */
    public static float anchoTexto(String texto, Typeface textFont, float textSize) {

        // A new Paint is made per call, and Ellipsize calls this once per removed character.
        Paint paint = new Paint();

        paint.setTypeface(textFont);
        paint.setTextSize(textSize);

        return paint.measureText(texto);

    }

    /**
     * Calculamos la anchura del tento dependiendo de su TextView
     *
     * @param textView el textview que contiene el texto
     * @return el ancho en float del texto
     */
    public static float anchoTexto(TextView textView) {

        // getTextSize is in pixels, so the width is in pixels too.
        return anchoTexto(textView.getText().toString(), textView.getTypeface(),
                textView.getTextSize());
    }

    public static void setVideoFitToFillAspectRatio(MediaPlayer player,
                                                    int videoWidth, int videoHeight, Activity activity,
                                                    SurfaceView surfaceView) {

        // With a null player the layout is left untouched.
        if (player != null) {

            // Get the dimensions of the SurfaceView
            int winWidth = surfaceView.getWidth();
            int winHeight = surfaceView.getHeight();

            float widthRatio = (float) winWidth / videoWidth;
            float heightRatio = (float) winHeight / videoHeight;

            // Get the SurfaceView layout parameters
            android.view.ViewGroup.LayoutParams lp = surfaceView
                    .getLayoutParams();
            // The smaller ratio decides which side touches the edge, so the whole video fits
            // inside the surface with its aspect ratio kept. For example, a 1080x1920 surface with
            // 1920x1080 video gives widthRatio 0.5625, so the layout becomes 1080x608.
            if (widthRatio < heightRatio) {
                lp.width = winWidth;

                lp.height = Math.round((float) winWidth * videoHeight / videoWidth);
            } else {
                lp.width = Math.round((float) winHeight * videoWidth / videoHeight);
                lp.height = winHeight;
            }

            // Commit the layout parameters
            surfaceView.setLayoutParams(lp);

            // Request a new layout pass
            surfaceView.requestLayout();
        }
    }

    public static float dpToPixel(float dp, Context context) {
        Resources resources = context.getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        // For example, 16 dp at density 2.0 gives 32 px.
        float pixels = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                dp, metrics);
        return pixels;
    }

    /**
     * Fusiona dos colores en una relacion 0.0 ratio1 < 1.0
     *
     * @param c1    Color1
     * @param c2    Color2
     * @param ratio Ratio de mezcla
     * @return Color mezcla con ratio
     */
    public static int fusionarColores(int c1, int c2, float ratio) {
        int resultado = c1;

        // The ratio is clamped to [0, 1] and weights c1. A ratio of 1 returns c1, 0 returns c2.
        // For example, red channels 255 and 0 at 0.25 give round(63.75) = 64.
        if (ratio > 1f) {
            ratio = 1f;
        }
        if (ratio < 0f) {
            ratio = 0f;
        }
        float iRatio = 1.0f - ratio;
        int a1 = Color.alpha(c1);
        int r1 = Color.red(c1);
        int g1 = Color.green(c1);
        int b1 = Color.blue(c1);
        int a2 = Color.alpha(c2);
        int r2 = Color.red(c2);
        int g2 = Color.green(c2);
        int b2 = Color.blue(c2);
        int a = Math.round((a1 * ratio) + (a2 * iRatio));
        int r = Math.round((r1 * ratio) + (r2 * iRatio));
        int g = Math.round((g1 * ratio) + (g2 * iRatio));
        int b = Math.round((b1 * ratio) + (b2 * iRatio));
        resultado = Color.argb(a, r, g, b);

        return resultado;
    }

    public static void setMostrarAyuda(Context context, Boolean mostrar) {
        // All settings live in the private "global" preferences file. commit() writes
        // synchronously before returning.
        SharedPreferences prefs = context.getSharedPreferences("global",
                Context.MODE_PRIVATE);
        prefs.edit().putBoolean("ayuda", mostrar).commit();
    }

    public static boolean getMostrarAyuda(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("global",
                Context.MODE_PRIVATE);
        // Defaults to true, so help is shown until it is turned off. The other boolean flags in
        // this file also default to true.
        return prefs.getBoolean("ayuda", true);
    }

    public static void setContenidoAdicionalSiempre(Context context, Boolean siempre) {
        SharedPreferences prefs = context.getSharedPreferences("global",
                Context.MODE_PRIVATE);
        prefs.edit().putBoolean("contenidoSiempre", siempre).commit();
    }

    public static boolean getContenidoAdicionalSiempre(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("global",
                Context.MODE_PRIVATE);
        return prefs.getBoolean("contenidoSiempre", true);
    }

    public static void setPrimeraVez(Context context, Boolean primera) {
        SharedPreferences prefs = context.getSharedPreferences("global",
                Context.MODE_PRIVATE);
        prefs.edit().putBoolean("primera", primera).commit();
    }

    public static boolean getPrimeraVez(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("global",
                Context.MODE_PRIVATE);
        return prefs.getBoolean("primera", true);
    }

    public static void setComprobarPromocionesCercanas(Context context, Boolean comprobar) {
        SharedPreferences prefs = context.getSharedPreferences("global",
                Context.MODE_PRIVATE);
        prefs.edit().putBoolean("comprobar_promos", comprobar).commit();
    }

    public static boolean getComprobarPromocionesCercanas(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("global",
                Context.MODE_PRIVATE);
        return prefs.getBoolean("comprobar_promos", true);
    }

    public static void setFechaSincronizacion(Context ctx, String fecha) {
        SharedPreferences prefs = ctx.getSharedPreferences("global", Context.MODE_PRIVATE);
        prefs.edit().putString("fecha_sincronizacion", fecha).commit();
    }

    public static String getFechaSincronizacion(Context ctx) {
        SharedPreferences prefs = ctx.getSharedPreferences("global", Context.MODE_PRIVATE);
        // Null when no sync date has been stored. hayQueSincronizar treats that as a sync being
        // due.
        return prefs.getString("fecha_sincronizacion", null);
    }

    public static void setComprobarFichaId(Context ctx, int fichaId) {
        SharedPreferences prefs = ctx.getSharedPreferences("global", Context.MODE_PRIVATE);
        prefs.edit().putInt("ficha_id_notificacion", fichaId).commit();
    }

    public static int getComprobarFichaId(Context ctx) {
        SharedPreferences prefs = ctx.getSharedPreferences("global", Context.MODE_PRIVATE);
        // -1 is returned when no id has been stored.
        return prefs.getInt("ficha_id_notificacion", -1);
    }

    public static void setLatitud(Context ctx, String lat) {
        SharedPreferences prefs = ctx.getSharedPreferences("global", Context.MODE_PRIVATE);
        prefs.edit().putString("my_latitud", lat).commit();
    }

    public static double getLatitud(Context ctx) {
        SharedPreferences prefs = ctx.getSharedPreferences("global", Context.MODE_PRIVATE);
        // Coordinates are stored as strings. With nothing stored this returns 0.0, and a stored
        // non-numeric string makes parseDouble throw.
        return Double.parseDouble(prefs.getString("my_latitud", "0"));
    }

    public static void setLongitud(Context ctx, String lon) {
        SharedPreferences prefs = ctx.getSharedPreferences("global", Context.MODE_PRIVATE);
        prefs.edit().putString("my_longitud", lon).commit();
    }

    public static double getLongitud(Context ctx) {
        SharedPreferences prefs = ctx.getSharedPreferences("global", Context.MODE_PRIVATE);
        return Double.parseDouble(prefs.getString("my_longitud", "0"));
    }

    public static float pixelToSp(float px, Context context) {
        // For example, 42 px with scaledDensity 3.0 gives 14 sp.
        return px / context.getResources().getDisplayMetrics().scaledDensity;
    }

    /**
     * Comprueba si hay que sincronizar con el servicio o no
     */
    public static boolean hayQueSincronizar(Context ctx) {
        // A sync is due unless the stored date has the same day, month and year as today's offset
        // date. Returning true also stores today's date, so only the first call on a given day
        // returns true. The stored value must split on "/" into at least three parts, as written
        // by myDateTimeSincro, or indexing fails.
        if (Util.getFechaSincronizacion(ctx) != null) {
            String fechaSincro = Util.getFechaSincronizacion(ctx);
            String fechaActual = myDateTimeSincro();

            String[] aFechaSincro = fechaSincro.split("/");
            String[] aFechaActual = fechaActual.split("/");

            if ((aFechaSincro[2].equals(aFechaActual[2]) && aFechaSincro[1]
                    .equals(aFechaActual[1]) && aFechaSincro[0]
                    .equals(aFechaActual[0]))) {
                return false;
            }
        }

        setFechaSincronizacion(ctx, myDateTimeSincro());
        return true;
    }

    /**
     * Obtenemos un String con la fecha y hora actual del sistema [formato:
     * dd/MM/yyyy HH:mm:ss]
     *
     * @return la fecha y hora actual
     */
    private static String myDateTime() {

        // Instanciamos un objeto con la fecha en millisegundos + desface del
        // Servicio
        long millisegundos = new java.util.Date().getTime() + Config.MILSEG_DESFASE;

        // Every my* date method adds Config.MILSEG_DESFASE to the device clock, so their results
        // agree with each other. getAnioActual, getMesActual, getDiaActual and getFechaActual* do
        // not add it.
        SimpleDateFormat formato = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");

        // Obtenemos en un String la hora formateada
        String fecha = formato.format(new Date(millisegundos));

        return fecha;
    }

    /**
     * Obtenemos un String con la fecha actual del sistema [formato: dd/MM/yyyy]
     *
     * @return la fecha actual
     */
    private static String myDateTimeSincro() {

        // Instanciamos un objeto con la fecha en millisegundos + desface del
        // Servicio
        long millisegundos = new java.util.Date().getTime() + Config.MILSEG_DESFASE;

        SimpleDateFormat formato = new SimpleDateFormat("dd/MM/yyyy");

        // Obtenemos en un String la hora formateada
        String fecha = formato.format(new Date(millisegundos));

        return fecha;
    }

    /**
     * Obtenemos un String con la fecha actual del sistema [formato: yyyy-MM-dd]
     *
     * @return la fecha actual
     */
    public static String myDateTimeCalendario() {

        // Instanciamos un objeto con la fecha en millisegundos + desface del
        // Servicio
        long millisegundos = new java.util.Date().getTime() + Config.MILSEG_DESFASE;

        SimpleDateFormat formato = new SimpleDateFormat("yyyy-MM-dd");

        // Obtenemos en un String la hora formateada
        String fecha = formato.format(new Date(millisegundos));

        return fecha;
    }

    /**
     * Obtenemos un entero con la fecha actual del sistema, [formato: yyyyMMdd], ejemplo: 20150214 (14 feb de 2015)
     *
     * @return fecha actual en entero con formato: yyyyMMdd
     */
    public static int myDateTimeNum() {

        // Instanciamos un objeto con la fecha en millisegundos + desface del
        // Servicio
        long millisegundos = new java.util.Date().getTime() + Config.MILSEG_DESFASE;

        SimpleDateFormat formato = new SimpleDateFormat("yyyyMMdd");

        // Obtenemos en un String la hora formateada
        String fecha = formato.format(new Date(millisegundos));

        // Pasamos a entero la fecha
        int fechaActual = Integer.parseInt(fecha);

        return fechaActual;
    }

    /**
     * Formateamos la fecha actual en un objeto DateTime para mayor comodidad
     * en su manejo
     */
    public static DateTime myFechaFormato(Context context) {

        // Pedimos la fecha con la hora y el formato que precisamos
        String fechaConHora = myDateTime();

        // myDateTime returns "dd/MM/yyyy HH:mm:ss", so the space, "/" and ":" splits always give
        // three parts each.
        String fecha = fechaConHora.split(" ")[0];
        String hora = fechaConHora.split(" ")[1];


        // Obtenemos un objeto con la fecha actual
        DateTime fechaDateTime = new DateTime(Integer.parseInt(fecha.split("/")[2]), Integer
                .parseInt(fecha.split("/")[1]), Integer.parseInt(fecha.split("/")[0]), Integer
                .parseInt(hora.split(":")[0]), Integer.parseInt(hora.split(":")[1]), Integer
                .parseInt(hora.split(":")[2]));


        return fechaDateTime;

    }

    /**
     * Formatea la fecha actual del sistema en un String con el siguiente
     * formato: dd  mes  yyyy
     *
     * @return fecha formateada dd  mes  yyyy
     */
    public static String myDate(Context context) {

        // Pedimos la fecha con el formato que precisamos [dd/MM/yyyy]
        String fechaConHora = myDateTime();

        String fecha = fechaConHora.split(" ")[0];

        String nombreMes = getMesEnTexto(context, Integer.parseInt(fecha
                .split("/")[1]));

        String miFecha = fecha.split("/")[0] + "  " + nombreMes + "  "
                + fecha.split("/")[2];

        return miFecha;
    }

    /**
     * Obtenemos la hora actual con formato HH:mm
     *
     * @return la hora actual
     */
    public static String myHour(Context context) {

        // Pedimos la fecha con la hora y el formato que precisamos
        String fechaConHora = myDateTime();

        String hora = fechaConHora.split(" ")[1];

        String miHora = hora.split(":")[0] + ":" + hora.split(":")[1];

        return miHora;
    }


    /**
     * Obtenemos un String con la inicial del dia de la semana actual
     * El String tendrá un formato de una sola letra: si es lunes, "l"
     *
     * @return inicial del dia de la semana
     */
    public static String getInicialNombreDiaSemana() {

        Calendar cal = Calendar.getInstance();

        int dia = cal.get(Calendar.DAY_OF_WEEK);

        String i = "";

        // Lowercase initials, with "x" for Wednesday, matching the uppercase letters
        // diaSemanaTexto uses.
        switch (dia) {
            case Calendar.SUNDAY:
                i = "d";
                break;
            case Calendar.MONDAY:
                i = "l";
                break;
            case Calendar.TUESDAY:
                i = "m";
                break;
            case Calendar.WEDNESDAY:
                i = "x";
                break;
            case Calendar.THURSDAY:
                i = "j";
                break;
            case Calendar.FRIDAY:
                i = "v";
                break;
            case Calendar.SATURDAY:
                i = "s";
                break;
        }

        return i;
    }

    /**
     * Calculamos la distancia entre dos puntos en kilómetros
     *
     * @param lat1 latitud del primer punto
     * @param lon1 longitud del primer punto
     * @param lat2 latitud del segundo punto
     * @param lon2 longitud del segundo punto
     * @return distancia en kilómetros
     */
    public static double calcularDistancia(double lat1, double lon1,
                                           double lat2, double lon2) {
        // Spherical law of cosines. The central angle in degrees times 60 gives nautical miles,
        // times 1.1515 gives statute miles, and times 1.609344 gives kilometres. For example, two
        // points one degree apart on a meridian give 60 * 1.1515 = 69.09 miles, about 111.19 km.
        // Rounding can take the cosine of two equal points just above 1: it is kept at 1.
        double distanciaEnMillas = Radianes2Grados(Math.acos(Math.min(1, Math.sin(Grados2Radianes(lat1))
                * Math.sin(Grados2Radianes(lat2))
                + Math.cos(Grados2Radianes(lat1))
                * Math.cos(Grados2Radianes(lat2))
                * Math.cos(Grados2Radianes(lon1 - lon2))))) * 60 * 1.1515;

        return distanciaEnMillas * 1.609344;
    }

    /**
     * Metodo para convertir valores en grados a radianes
     *
     * @param valorEnGrados valor en grados a convertir en radianes
     * @return el valor en Radianes
     */
    public static double Grados2Radianes(double valorEnGrados) {
        return (valorEnGrados * Math.PI) / 180.0;
    }

    /**
     * Metodo para converitr valores en radianes en grados
     *
     * @param valorEnRadianes valor en radianes a convertir en grados
     * @return el valor en Grados
     */
    public static double Radianes2Grados(double valorEnRadianes) {
        return (valorEnRadianes / Math.PI) * 180.0;
    }

    /**
     * Método para eliminar los ceros del principio de un String
     *
     * @param cadena String a eliminar ceros por delante
     * @return la cadena sin los ceros del principio del String
     */
    public static String quitarCerosIniciales(String cadena) {
        // Strips only leading '0' characters. "007" becomes "7" and "000" becomes an empty string.
        // A null argument throws.
        while (cadena.length() > 0 && ("" + cadena.charAt(0)).equals("0")) {
            cadena = cadena.substring(1);
        }
        return cadena;
    }


    /**
     * Método destinado a extraer las polyline de cada trayecto de linea
     *
     * @param puntos ArrayList que contiene los puntos de paso del trayecto
     * @return retorna un ArrayList que contiene las polyline.
     */
    public static ArrayList<Polyline> extraerPolyline(ArrayList<PuntoPaso> puntos) {

        ArrayList<Polyline> polylines = new ArrayList<Polyline>();

        // Recorremos cada punto de paso
        for (PuntoPaso pp : puntos) {
            Polyline polyline = new Polyline();
            polyline.setLatitud(pp.getLatitud());
            polyline.setLongitud(pp.getLongitud());
            polylines.add(polyline);
        }

        return polylines;
    }


    /**
     * Método para saber saber si una línea está en servicio en el día actual del sistema
     *
     * @param ctx    contexto
     * @param codigo código de la línea que se requiere
     * @return true si la línea está en servicio, false en caso contrario
     */
    public static boolean lineaEnServicio(Context ctx, String codigo) {

        boolean ok = false;

        // Columnas
        String[] proyeccion = {"codigo"};
        Cursor c;

        // Pedimos todos los trayectos de una linea
        c = ctx.getContentResolver().query(Contract.Trayectos.buildTrayectoUriIdLinea(codigo), proyeccion, null, null, "id_trayecto");

        // Recorremos todos los trayectos de una linea
        if (c.moveToFirst()) {
            do {
                // Comprobamos si el trayecto está en servicio
                if (trayectoEnServicio(ctx, c.getString(0))) {
                    ok = true;
                    break;
                }
            }
            while (c.moveToNext());
        }

        c.close();

        return ok;
    }


    /**
     * Método para saber si un trayecto está o no en servicio
     *
     * @param ctx          contexto
     * @param codigo_linea código del trayecto en el servicio
     * @return true si el trayecto está en servicio, false en caso contrario
     */
    public static boolean trayectoEnServicio(Context ctx, String codigo_linea) {

        // Pedimos la fecha
        int fechaActual = Integer.parseInt(String.valueOf(getAnioActual()) + (String.valueOf(getMesActual() + 1).length() == 1 ? "0" + String.valueOf(getMesActual() + 1) : String.valueOf(getMesActual() + 1)) + (String.valueOf(getDiaActual()).length() == 1 ? "0" + String.valueOf(getDiaActual()) : String.valueOf(getDiaActual())));

        // Columnas
        String[] columnas = {"modelo_servicio_cabecera_id"};
        // The comparison date is an int of the form yyyyMMdd built from the device clock without
        // Config.MILSEG_DESFASE, with month and day padded to two digits. For example, 2015, month
        // 2, day 4 gives 20150204. Stored dates are "yyyy-MM-dd" with the dashes removed, so both
        // compare as plain integers.
        Cursor c;

        // Pedimos los modelos de servicio del trayecto
        c = ctx.getContentResolver().query(Contract.ModelosServicioDetalles.buildModelosServiciosDetallesUriIdTrayecto(codigo_linea), columnas, null, null, "modelo_servicio_detalle_id ASC");

        //Columnas
        String[] columnasCabecera = {"dias", "fecha_alta_cabecera", "fecha_baja_cabecera"};
        Cursor c2;

        // Recorremos todas las plantillas relacionadas con un trayecto
        boolean enServicio = false;
        if (c.moveToFirst()) {
            do {

                // Pedimos la plantilla del servicio
                c2 = ctx.getContentResolver().query(Contract.ModelosServicioCabeceras.buildModelosServiciosCabecerasUriId(c.getString(0)), columnasCabecera, null, null, "modelo_servicio_cabecera_id ASC");

                // Comprobamos que la plantilla está en servicio
                if (c2.moveToFirst()) {
                    do {

                        // Comprobamos si el día actual está dentro de los dias contemplados en la plantilla del servicio
                        if (c2.getString(0).toLowerCase().contains(diaSemanaTexto(ctx).toLowerCase())) {

                            // Comprobamos que el dia actual esté dentro de las fechas de alta y baja en el servicio
                            if (c2.getString(2).equalsIgnoreCase("1900-01-01")) {
                                if (Integer.parseInt(c2.getString(1).replace("-", "")) <= fechaActual) {
                                    enServicio = true;
                                    // This break only leaves the template loop. The outer loop
                                    // stops through its !enServicio condition, after c2 is closed.
                                    break;
                                }
                            } else {

                                int fecha_baja = Integer.parseInt(c2.getString(2).replace("-", ""));

                                if (Integer.parseInt(c2.getString(1).replace("-", "")) <= fechaActual && fecha_baja >= fechaActual) {
                                    enServicio = true;
                                    break;
                                }
                            }

                        }

                    } while (c2.moveToNext());

                }


                // Each template cursor is closed before moving to the next template row.
                c2.close();
            }
            while (!enServicio && c.moveToNext());
        }

        c.close();


        return enServicio;
    }


    /**
     * Método para crear un Array con todas las líneas que transitan por una parada
     *
     * @param ctx     contexto
     * @param parada  parada desde la cual se va a extraer las líneas que pasan por ella
     * @return el Array de líneas de la parada indicada
     */
    public static ArrayList<Linea> extraerLineas(Context ctx, Parada parada) {

        ArrayList<Linea> lineas = new ArrayList<Linea>();

        // Columnas
        String[] projection = {"lineas.linea_id", "lineas.codigo", "lineas.nombre", "lineas.color_fondo", "lineas.color_texto", "lineas.fecha_alta", "lineas.fecha_baja", "lineas.codigo_empresa", "lineas.codigo_panel", "lineas.tipo"};
        Cursor c;


        // Buscamos las líneas de la parada
        c = ctx.getContentResolver().query(Contract.Lineas.buildLineaUriCodigoParada("" + parada.getCodigo(), Util.myDateTimeCalendario(), "%" + Util.diaSemanaTexto(ctx).toLowerCase() + "%"), projection, null, null, "linea_id");

        // Creamos el objeto línea
        Linea linea;

        // Todas las líneas
        if (c.moveToFirst()) {
            do {
                // Nueva línea
                linea = new Linea(c.getLong(0));
                linea.setCodigo(c.getString(1));
                linea.setNombre(c.getString(2));
                linea.setColorFondo(c.getString(3));
                linea.setColorTexto(c.getString(4));
                linea.setFechaAlta(c.getString(5));
                linea.setmFechaBaja(c.getString(6));
                linea.setCodigoEmpresa(c.getString(7));
                linea.setCodigoPanel(c.getString(8));
                linea.setTipo(c.getString(9));

                // la añadimos a la lista, si no está ya
                if (!lineas.contains(linea)) {
                    lineas.add(linea);
                }
            } while (c.moveToNext());
        }
        c.close();

        return lineas;
    }


    /**
     * Inicializamos la fecha actual para la busqueda
     */
    private static DateTime instanciarFechaBusqueda() {

        DateTime fechaBusqueda = new DateTime();

        // Filled from the device clock. The month is converted back to 1 to 12.
        fechaBusqueda.setDia(getDiaActual());
        fechaBusqueda.setMes(getMesActual() + 1);
        fechaBusqueda.setAno(getAnioActual());

        return fechaBusqueda;
    }


    /**
     * Método para saber del dia de la semana actual. Se saca primero el tipo de día del calendario
     * y en caso de no haber un tipo especial para este día se saca del sistema automaticamente
     *
     * @return el dia de la semana en un caracter.
     */
    public static String diaSemanaTexto(Context context) {
        String[] proyeccion = {"calendario_codigo_tipo_dia"};
        Cursor c;

        // Buscamos el dia del calendario
        c = context.getContentResolver().query(Contract.Calendario.buildCalendarioUriFecha(Util.myDateTimeCalendario()), proyeccion, null, null, "id_registro_calendario ASC");

        String dia = null;

        // If the calendar has several rows for today's offset date, the last one in
        // id_registro_calendario order wins. Its code may be any string, not only one letter.
        // Callers lowercase it and match it as a substring.
        if (c != null && c.moveToFirst()) {

            do {
                dia = c.getString(0);
            } while (c.moveToNext());
        }
        if (c != null) c.close();

        // The weekday fallback uses the device date without the service offset. It returns
        // uppercase letters, unlike getInicialNombreDiaSemana.
        if (dia == null) {
            DateTime fechaBusqueda = instanciarFechaBusqueda();

            switch (fechaBusqueda.diaDeLaSemana()) {
                case Calendar.MONDAY:
                    dia = "L";
                    break;
                case Calendar.TUESDAY:
                    dia = "M";
                    break;
                case Calendar.WEDNESDAY:
                    dia = "X";
                    break;
                case Calendar.THURSDAY:
                    dia = "J";
                    break;
                case Calendar.FRIDAY:
                    dia = "V";
                    break;
                case Calendar.SATURDAY:
                    dia = "S";
                    break;
                case Calendar.SUNDAY:
                    dia = "D";
                    break;
            }
        }

        return dia;
    }
}
