/*
 * Holds a calendar date and time as plain int fields, with the month and day counted from 1. The
 * day and month setters roll an overflowing value into the next month or year, and addDays relies
 * on that to move forward. Ordering is done by turning fields into zero-padded digit numbers.
 * Time-zone conversion and subtraction parse the fields as a UTC timestamp with SimpleDateFormat.
 */
package com.tordano.buskbus.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.TimeZone;

public class DateTime {


    /**
     * Sentinel that the single-int constructor recognises; any other value leaves the default
     * fields.
     */
    public static final int MIN_VALUE = 0;
    /**
     * Year, month and day start at -1 to mark an unset date, which esValida rejects.
     */
    private int mAno = -1;
    private int mMes = -1;
    private int mDia = -1;
    /**
     * Time fields start at midnight, so the three-argument constructor yields 00:00:00.
     */
    private int mHora = 0;
    private int mMinutos = 0;
    private int mSegundos = 0;

    public DateTime() {
    }

    /**
     * MIN_VALUE gives 1900-01-01 01:01:01, the smallest year esValida accepts; any other argument
     * gives the unset date.
     */
    public DateTime(int val) {
        if (val == MIN_VALUE) {
            mAno = 1900;
            mMes = 1;
            mDia = 1;
            mHora = 1;
            mMinutos = 1;
            mSegundos = 1;
        }
    }

    public DateTime(int Ano, int Mes, int Dia) {
        mAno = Ano;
        mMes = Mes;
        mDia = Dia;
    }

    public DateTime(int Ano, int Mes, int Dia, int Hora, int Minutos, int Segundos) {
        mAno = Ano;
        mMes = Mes;
        mDia = Dia;
        mHora = Hora;
        mMinutos = Minutos;
        mSegundos = Segundos;
    }

    public int getAno() {
        return mAno;
    }

    public void setAno(int mAno) {
        this.mAno = mAno;
    }

    public int getMes() {
        return mMes;
    }

    /**
     * Only values above 12 roll over, and they always become January of the next year: 13 gives
     * January, and so does 14. Smaller values, including 0 or negatives, are stored as given.
     */
    public void setMes(int mMes) {
        if (mMes > 12) {
            setAno(getAno() + 1);
            mMes = 1;
        }
        this.mMes = mMes;
    }

    public int getDia() {
        return mDia;
    }

    /**
     * The month length comes from the current month, and for February from whether the current
     * year is a leap year. A day past that length advances the month through setMes, which may
     * advance the year, and stores day 1. For example, February 2023 with setDia(29) becomes March
     * 1. Any month outside 1 to 12, such as the unset -1, stores the day unchanged. The month must
     * be set before the day.
     */
    public void setDia(int mDia) {
        int dia_final;

        switch (getMes()) {
            case 2:
                //Si es bisiesto lo consideramos de 29 dias
                GregorianCalendar cal = new GregorianCalendar();
                if (cal.isLeapYear(getAno())) {
                    if (mDia > 29) {
                        setMes(getMes() + 1);
                        dia_final = 1;
                    } else {
                        dia_final = mDia;
                    }

                } else {
                    if (mDia > 28) {
                        setMes(getMes() + 1);
                        dia_final = 1;
                    } else {
                        dia_final = mDia;
                    }
                }
                break;
            case 1:
            case 3:
            case 5:
            case 7:
            case 8:
            case 10:
            case 12:
                if (mDia > 31) {
                    setMes(getMes() + 1);
                    dia_final = 1;
                } else {
                    dia_final = mDia;
                }
                break;
            case 4:
            case 6:
            case 9:
            case 11:
                if (mDia > 30) {
                    setMes(getMes() + 1);
                    dia_final = 1;
                } else {
                    dia_final = mDia;
                }
                break;
            default:
                dia_final = mDia;
                break;
        }
        this.mDia = dia_final;
    }

    public int getHora() {
        return mHora;
    }

    public void setHora(int mHora) {
        this.mHora = mHora;
    }

    public int getMinutos() {
        return mMinutos;
    }

    public void setMinutos(int mMinutos) {
        this.mMinutos = mMinutos;
    }

    public int getSegundos() {
        return mSegundos;
    }

    public void setSegundos(int mSegundos) {
        this.mSegundos = mSegundos;
    }

    /**
     * Checks only lower bounds, so a month of 13 or a day of 40 still passes.
     */
    public boolean esValida() {
        return (this.getAno() >= 1900 && this.getMes() > 0 && this.getDia() > 0);
    }

    /**
     * The fields are read as UTC and re-expressed in the device's default zone. For example,
     * 2020-1-5 23:30:0 in a UTC+2 zone becomes 2020-01-06 01:30:00. Returns null if parsing fails.
     */
    public DateTime toLocalTime() {
        Date fecha;
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        format.setTimeZone(TimeZone.getTimeZone("UTC"));

        try {
            fecha = format.parse(this.getAno() + "-" + this.getMes() + "-" + this.getDia() + " " + this.getHora() + ":" + this.getMinutos() + ":" + this.getSegundos());
        } catch (ParseException ex) {
            return null;
        }
        // Reusing the formatter with only the zone changed prints the same instant as local
        // wall-clock time.
        format.setTimeZone(TimeZone.getDefault());
        String dateInTimeZone = format.format(fecha);
        // The formatted text always follows the pattern, so splitting on the space and then on "-"
        // or ":" gives fixed positions.
        int ano = Integer.parseInt(dateInTimeZone.split(" ")[0].split("-")[0]);
        int mes = Integer.parseInt(dateInTimeZone.split(" ")[0].split("-")[1]);
        int dia = Integer.parseInt(dateInTimeZone.split(" ")[0].split("-")[2]);

        int hora = Integer.parseInt(dateInTimeZone.split(" ")[1].split(":")[0]);
        int min = Integer.parseInt(dateInTimeZone.split(" ")[1].split(":")[1]);
        int seg = Integer.parseInt(dateInTimeZone.split(" ")[1].split(":")[2]);

        return new DateTime(ano, mes, dia, hora, min, seg);
    }

    /**
     * Returns a new object and leaves this one unchanged.
     */
    public DateTime SoloFecha() {
        return new DateTime(this.getAno(), this.getMes(), this.getDia(), 0, 0, 0);
    }

    /**
     * Calendar months are zero-based, hence the minus one. The result is Calendar's DAY_OF_WEEK,
     * from SUNDAY (1) to SATURDAY (7).
     */
    public int diaDeLaSemana() {
        return new GregorianCalendar(this.getAno(), this.getMes() - 1, this.getDia()).get(Calendar.DAY_OF_WEEK);
    }

    /**
     * Each field below 10 is padded to two digits, and the year is written before them. So
     * 2021-3-7 9:05:00 becomes 20210307090500, and the two longs are compared to give -1, 0 or 1.
     */
    public int compareTo(DateTime obj) {
        long my = Long.parseLong(getAno() + "" + (getMes() < 10 ? ("0" + getMes()) : "" + getMes()) + "" + (getDia() < 10 ? ("0" + getDia()) : "" + getDia()) + "" + (getHora() < 10 ? ("0" + getHora()) : "" + getHora()) + "" + (getMinutos() < 10 ? ("0" + getMinutos()) : "" + getMinutos()) + "" + (getSegundos() < 10 ? ("0" + getSegundos()) : "" + getSegundos()));
        long obj_fb_f = Long.parseLong(obj.getAno() + "" + (obj.getMes() < 10 ? ("0" + obj.getMes()) : "" + obj.getMes()) + "" + (obj.getDia() < 10 ? ("0" + obj.getDia()) : "" + obj.getDia()) + "" + (obj.getHora() < 10 ? ("0" + obj.getHora()) : "" + obj.getHora()) + "" + (obj.getMinutos() < 10 ? ("0" + obj.getMinutos()) : "" + obj.getMinutos()) + "" + (obj.getSegundos() < 10 ? ("0" + obj.getSegundos()) : "" + obj.getSegundos()));

        if (my < obj_fb_f) {
            return -1;
        } else {
            if (my > obj_fb_f) {
                return 1;
            } else {
                return 0;
            }
        }
    }

    /**
     * Works like compareTo but on HHmmss only, ignoring the date. For example, 9:05:00 gives 90500
     * and 10:00:00 gives 100000, so the result is -1.
     */
    public int compareHourTo(DateTime obj) {
        int my = Integer.parseInt((getHora() < 10 ? ("0" + getHora()) : "" + getHora()) + "" + (getMinutos() < 10 ? ("0" + getMinutos()) : "" + getMinutos()) + "" + (getSegundos() < 10 ? ("0" + getSegundos()) : "" + getSegundos()));
        int obj_fb_f = Integer.parseInt((obj.getHora() < 10 ? ("0" + obj.getHora()) : "" + obj.getHora()) + "" + (obj.getMinutos() < 10 ? ("0" + obj.getMinutos()) : "" + obj.getMinutos()) + "" + (obj.getSegundos() < 10 ? ("0" + obj.getSegundos()) : "" + obj.getSegundos()));

        if (my < obj_fb_f) {
            return -1;
        } else {
            if (my > obj_fb_f) {
                return 1;
            } else {
                return 0;
            }
        }

    }

    /**
     * Mutates and returns this object, so calls can be chained. Zero or a negative count leaves it
     * unchanged.
     */
    public DateTime addDays(int dias) {
        // One day at a time, so setDia moves into the next month or year as it goes.
        for (int i = 0; i < dias; i++) {
            this.setDia(this.getDia() + 1);
        }
        return this;
    }

    /**
     * Returns this minus val in milliseconds, with both read as UTC; the result is positive when
     * this is later.
     */
    public long subtract(DateTime val) {
        Date fecha = null;
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        format.setTimeZone(TimeZone.getTimeZone("UTC"));

        try {
            fecha = format.parse(this.getAno() + "-" + this.getMes() + "-" + this.getDia() + " " + this.getHora() + ":" + this.getMinutos() + ":" + this.getSegundos());
        } catch (ParseException ex) {
        }

        Date fecha2 = null;
        try {
            fecha2 = format.parse(val.getAno() + "-" + val.getMes() + "-" + val.getDia() + " " + val.getHora() + ":" + val.getMinutos() + ":" + val.getSegundos());
        } catch (ParseException e) {

        }

        return fecha.getTime() - fecha2.getTime();
    }

    /**
     * Divides by the 86,400,000 milliseconds in a day, truncating toward zero. So 1.5 days gives 1
     * and -1.5 days gives -1.
     */
    public static int getDiasTotales(long value) {
        return (int) (value / (86400000));
    }
}
