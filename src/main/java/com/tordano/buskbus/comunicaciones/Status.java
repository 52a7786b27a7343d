/*
 * Outcome RetrofitCallback assigns: 2xx answer, other HTTP answer, or no answer.
 */
package com.tordano.buskbus.comunicaciones;

public enum Status {

    SUCCESSFULL, UNSUCCESSFULL, FAILURE;
}
